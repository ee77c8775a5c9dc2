package com.selnelix.data.converter

import android.os.Looper
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.selnelix.AppStart
import com.selnelix.NowTVApp
import com.selnelix.datalayer.assets.TimeInfoMapper
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.datalayer.converters.HdStreamFormatVodConverter
import com.selnelix.datalayer.mytv.MyTvItemConverter
import com.selnelix.datalayer.readablemap.ReadableMapToTvItemConverter
import com.selnelix.pdp.SeriesDetailsActivity
import com.selnelix.view.activity.MainActivity
import com.sky.vault.cipher.ShadowKeyManager
import de.sky.online.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** A series chosen from the watchlist (a My TV item of JS's store, as the player's watchlist list holds it) opens its series page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowKeyManager::class])
class WatchlistSeriesPageTest {

    private var home: ActivityController<MainActivity>? = null
    private var page: ActivityController<SeriesDetailsActivity>? = null

    @After
    fun tearDown() {
        page?.pause()?.stop()?.destroy()
        home?.stop()?.destroy()
        AppStart.stopJsSide()
        GlobalContext.stopKoin()
    }

    @Test
    fun aSeriesOnTheWatchlistOpensItsSeriesPage() {
        val asked = java.util.Collections.synchronizedList(mutableListOf<String>())
        AppStart.playJsSide { _, module, method, arguments ->
            val args = arguments as ReadableArray
            if ("$module.$method" == "JSDispatcherModule.getContentForPdp") {
                asked.add(args.getString(1) + " " + args.getString(3))
            }
        }
        val home = Robolectric.buildActivity(MainActivity::class.java, AppStart.nextStarted(AppStart.startLauncher())).setup()
        this.home = home
        // The watchlist item as the player's watchlist list reads it from JS's store.
        val stored = ReadableMapToTvItemConverter(ColorPaletteConverter(), HdStreamFormatVodConverter(), TimeInfoMapper())
            .map(JavaOnlyMap.of("identifier", "coast", "title", "Coast", "type", "CATALOGUE/SERIES", "endpoint", "/series/coast",
                "channelName", "Channel 4", "classification", "12", "isAvailable", true))

        NowTVApp.getInstance().actionProvider.provideActions().perform(MyTvItemConverter().map(stored), home.get())
        // As on a device, the home screen pauses before the page comes up.
        val page = Robolectric.buildActivity(SeriesDetailsActivity::class.java, shadowOf(home.pause().get()).nextStartedActivity)
            .setup().also { this.page = it }.get()
        val titles = listOf(page.findViewById<TextView>(R.id.txt_title).text.toString(),
            page.findViewById<TextView>(R.id.txt_toolbar_title).text.toString())
        // JS's answer is not needed: the page carries the series' title while it asks JS for the page.
        for (i in 0 until 100) {
            if (asked.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }

        assertEquals(listOf("Coast", "Coast", "/series/coast CATALOGUE/SERIES"), titles + asked)
    }
}
