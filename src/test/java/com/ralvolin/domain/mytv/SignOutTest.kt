package com.ralvolin.domain.mytv

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import co.early.fore.core.observer.Observable
import co.early.fore.core.observer.Observer
import com.bratevel.content.HomepageRepository
import com.bratevel.data.react.modules.homepage.HomepageModule
import com.bratevel.mytv.MyTVRepository
import com.bratevel.startAppGraph
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.selnelix.react.rnModule.RNSettingCommunicatorModule
import com.selnelix.view.activity.RNActivity
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/**
 * JS's sign-out start (RNSettingCommunicatorModule) empties My TV's rails and the home page's personalised rails;
 * its end goes on to the welcome (the React startup stack) on Amazon devices only.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @After
    fun stopGraph() {
        stopKoin()
    }

    private fun tile() = WritableNativeMap().apply {
        putString("title", "a")
        putString("contentId", "a")
        putString("type", "ASSET/PROGRAMME")
    }

    private fun awaitChange(observable: Observable, publish: () -> Unit) {
        val changed = CountDownLatch(1)
        val observer = object : Observer {
            override fun somethingChanged() = changed.countDown()
        }
        observable.addObserver(observer)
        publish()
        assertTrue(changed.await(10, TimeUnit.SECONDS))
        observable.removeObserver(observer)
    }

    @Test
    fun signOutStartedEmptiesMyTvAndTheHomePage() {
        val app = startAppGraph()
        val myTv = app.get<MyTVRepository>()
        val homepage = app.get<HomepageRepository>()
        val js = HomepageModule(ReactApplicationContext(app))
        awaitChange(myTv) { js.publishContinueWatchingViewState(WritableNativeArray().apply { pushMap(tile()) }) }
        awaitChange(homepage) {
            js.publishHomepageViewState(WritableNativeMap().apply {
                putMap("Homepage", WritableNativeMap().apply {
                    putArray("rails", WritableNativeArray().apply { pushMap(WritableNativeMap().apply { putString("id", "r") }) })
                })
            })
        }
        assertEquals(1, myTv.myTVState.continueWatching.size)
        assertEquals(2, homepage.state.rails.size)
        val context = ReactApplicationContext(app)
        context.onHostResume(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())

        RNSettingCommunicatorModule(context).onSignOutStarted()

        assertEquals(0, myTv.myTVState.continueWatching.size)
        assertEquals(0, homepage.state.rails.size)
    }

    @Test
    fun signOutEndOpensTheWelcomeOnlyOnAmazonDevices() {
        val app = startAppGraph()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val context = ReactApplicationContext(app)
        context.onHostResume(activity)
        val module = RNSettingCommunicatorModule(context)

        ShadowBuild.setManufacturer("Google")
        module.onSignOutSuccess()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)

        ShadowBuild.setManufacturer("Amazon")
        module.onSignOutSuccess()
        shadowOf(Looper.getMainLooper()).idle()
        val welcome = shadowOf(activity).nextStartedActivity
        assertEquals(RNActivity::class.java.name, welcome.component?.className)
        assertEquals("StartupStack", welcome.getStringExtra("screen"))
    }
}
