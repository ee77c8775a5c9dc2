/*
 * Checks that MyTvActivity.Launcher opens My TV on the requested tab. The test launches from a
 * plain activity, takes the intent Robolectric recorded as started, and builds MyTvActivity from
 * it. It then checks the view pager page, the selected tab and that the downloads fragment is
 * resumed. stopKoin after each test clears the graph that startAppGraph created.
 */
package com.bratevel.ui.mytv

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.bratevel.startAppGraph
import com.bratevel.ui.mytv.tabs.downloads.DownloadsFragment
import com.google.android.material.tabs.TabLayout
import de.sky.online.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My TV as the offline screen opens it: on the tab it asks for. */
@RunWith(RobolectricTestRunner::class)
class MyTvActivityTest {

    @After
    fun stopGraph() {
        stopKoin()
    }

    @Test
    fun launcherOpensMyTvOnTheDownloadsTab() {
        startAppGraph()
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        MyTvActivity.Launcher.launch(caller, MyTvTab.Downloads)

        // nextStartedActivity is the intent the launcher started, so building MyTvActivity from it
        // passes on whatever the launcher put in that intent.
        val myTv = Robolectric.buildActivity(MyTvActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertEquals(MyTvTab.Downloads.position, myTv.findViewById<ViewPager>(R.id.my_tv_view_pager).currentItem)
        assertEquals(MyTvTab.Downloads.position, myTv.findViewById<TabLayout>(R.id.my_tv_tabs).selectedTabPosition)
        // Being the selected tab is not enough: the downloads fragment must also have reached the
        // resumed state.
        assertTrue(myTv.supportFragmentManager.fragments.any { it is DownloadsFragment && it.isResumed })
    }
}
