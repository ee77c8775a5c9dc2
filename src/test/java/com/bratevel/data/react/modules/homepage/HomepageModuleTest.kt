/*
 * Starts the app graph, builds a two-tile continue-watching array as JS would send it and
 * publishes it through the module. It then waits for the repository's observer and checks that the
 * My TV view model's tab data holds the tiles in order.
 */
package com.bratevel.data.react.modules.homepage

import android.os.Looper
import co.early.fore.core.observer.Observer
import com.bratevel.mytv.MyTVRepository
import com.bratevel.ui.mytv.tabs.MyTVTabViewModel
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.bratevel.startAppGraph
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The native side of JS's "HomepageModule": what JS publishes reaches the My TV screen's view model. */
@RunWith(RobolectricTestRunner::class)
class HomepageModuleTest {

    @After
    fun stopGraph() {
        stopKoin()
    }

    /**
     * Each tile uses its title as its content id too, so titles alone identify the items.
     */
    private fun tiles(vararg titles: String) = WritableNativeArray().apply {
        titles.forEach { title ->
            pushMap(WritableNativeMap().apply {
                putString("title", title)
                putString("contentId", title)
                putString("type", "ASSET/PROGRAMME")
            })
        }
    }

    @Test
    fun continueWatchingThatJsPublishesReachesTheMyTvTab() {
        val app = startAppGraph()
        val viewModel = app.get<MyTVTabViewModel>()
        val published = CountDownLatch(1)
        // Registered before publishing so the change cannot be missed; the latch fires on the
        // repository's first change notification.
        app.get<MyTVRepository>().addObserver(object : Observer {
            override fun somethingChanged() = published.countDown()
        })

        HomepageModule(ReactApplicationContext(app)).publishContinueWatchingViewState(tiles("a", "b"))

        assertTrue(published.await(10, TimeUnit.SECONDS))
        // Idles the main looper so work queued there after the change runs before tabData is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "b"), viewModel.tabData.value!!.itemsList.map { it.title })
    }
}
