/*
 * Checks that the native home fragments show the rails that JS publishes through HomepageModule.
 * railTitlesShown starts the app's Koin graph, hosts the fragment in a bare activity, reports the
 * network as available and publishes a one-rail home page through the React module. It waits for
 * HomepageRepository to notify its observers, drains the main looper and lays the recycler view
 * out at a fixed size. That way the rail headers exist as child views when they are read.
 * stopGraph stops Koin after each test, so the next startAppGraph can start a fresh graph.
 */
package com.bratevel.ui.homepage

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.early.fore.core.observer.Observer
import com.bratevel.content.HomepageRepository
import com.bratevel.data.react.modules.homepage.HomepageModule
import com.bratevel.startAppGraph
import com.bratevel.ui.onepagetemplate.OnePageTemplateFragment
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.selnelix.common.RenderObservableFragment
import de.sky.online.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The native home tabs that MainActivity.createHomeFragment picks: they show the rails JS publishes. */
@RunWith(RobolectricTestRunner::class)
class HomepageFragmentTest {

    @After
    fun stopGraph() {
        stopKoin()
    }

    /**
     * Builds the payload that publishHomepageViewState takes: a Homepage map with one RAIL, whose
     * attributes title becomes the header, and one programme tile as its data.
     */
    private fun homepage(title: String) = WritableNativeMap().apply {
        putMap("Homepage", WritableNativeMap().apply {
            putArray("rails", WritableNativeArray().apply {
                pushMap(WritableNativeMap().apply {
                    putString("id", "rail-1")
                    putString("type", "RAIL")
                    putMap("attributes", WritableNativeMap().apply { putString("title", title) })
                    putArray("data", WritableNativeArray().apply {
                        pushMap(WritableNativeMap().apply {
                            putString("title", "tile")
                            putString("contentId", "tile")
                            putString("type", "ASSET/PROGRAMME")
                        })
                    })
                })
            })
        })
    }

    /** Adds the fragment to a screen, brings the network up, lets JS publish a home page and returns the rail headers shown. */
    private fun railTitlesShown(fragment: RenderObservableFragment): List<String> {
        // startAppGraph returns the application whose graph it started, and the repository and
        // system services are taken from it.
        val app = startAppGraph()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Tells every registered network callback that the current active network is available;
        // the !! fails the test if the shadow reports no active network.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        // The observer is added before publishing, so the change cannot happen before anyone
        // listens, and the latch lets the test thread wait for it.
        val published = CountDownLatch(1)
        app.get<HomepageRepository>().addObserver(object : Observer {
            override fun somethingChanged() = published.countDown()
        })

        HomepageModule(ReactApplicationContext(app)).publishHomepageViewState(homepage("Top picks"))

        // Fails if the repository does not report a change within ten seconds.
        assertTrue(published.await(10, TimeUnit.SECONDS))
        // Runs the main-thread work queued by the change, so the view reflects the new state
        // before it is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        val rails = fragment.requireView().findViewById<RecyclerView>(R.id.homepage_recyclerView)
        // A RecyclerView attaches child views only during layout, so measuring and laying it out
        // at 1080 by 1920 makes the visible rails exist as children.
        rails.measure(exactly(1080), exactly(1920))
        rails.layout(0, 0, 1080, 1920)
        // Children without a header_title view are skipped, so only rail headers are returned, in
        // on-screen order.
        return (0 until rails.childCount).mapNotNull { rails.getChildAt(it).findViewById<TextView>(R.id.header_title)?.text?.toString() }
    }

    /**
     * Builds a measure spec that demands exactly the given size in pixels.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun homepageShowsTheRailsJsPublishes() {
        assertEquals(listOf("Top picks"), railTitlesShown(HomepageFragment.create()))
    }

    @Test
    fun onePageTemplateShowsTheRailsJsPublishes() {
        // The one-page template fragment is expected to render the same published home page as the
        // homepage fragment.
        assertEquals(listOf("Top picks"), railTitlesShown(OnePageTemplateFragment.newInstance()))
    }
}
