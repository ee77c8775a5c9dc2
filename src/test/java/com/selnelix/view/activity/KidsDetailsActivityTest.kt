/*
 * Kotlin tests of the kids details screen, reached either through PdpNavigator from a rail tile or
 * directly through createIntent. A fake JS side, playKidsSeriesOnJsSide, answers the screen's
 * getContentForPdp request for "/kids/ducks". It does so by handing a result to
 * RNRequestDispatcherModule on the native-modules queue, with one page of two episodes per season.
 * Tests idle the main looper or wait with SignedInDownloads.idleUntil until the answer is shown
 * before they click. downloadFromARailTile is @JvmStatic, so Java tests can use the same setup to
 * get a stored download record.
 */
package com.selnelix.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bratevel.content.RailData
import com.bratevel.ui.PdpNavigator
import com.google.android.material.tabs.TabLayout
import com.selnelix.AppStart
import com.selnelix.NowTVApp
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.selnelix.data.model.KidsItem
import com.selnelix.domain.convert.ContentType
import com.selnelix.downloads.SignedInDownloads
import com.selnelix.downloads.database.realm.DownloadsRealmStore
import com.selnelix.downloads.database.realm.RealmDownloadDao
import com.selnelix.player.model.VideoMetaData
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import com.selnelix.util.AssetAvailabilityChecker
import com.selnelix.util.PdpPlayerComponents
import com.sky.vault.cipher.ShadowKeyManager
import de.sky.online.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A kids tile of the home page's rails (PdpNavigator, kids experience on) opens the kids details
 * screen with the tile's title; choosing its image plays it for the signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowKeyManager::class])
class KidsDetailsActivityTest {

    @get:Rule
    val sps = SignedInDownloads()

    @Test
    fun aKidsTileOpensItsDetailsWhoseImagePlaysIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            AppStart.nextStarted(AppStart.startLauncher())).setup().get()
        // Sign-in happens after the main screen is set up; the returned app is used for toggles
        // and the checker.
        val app = SignedInDownloads.signIn()
        SignedInDownloads.storeFeatureToggles(app, "{\"kidsExperience\":true}")

        // With kidsExperience stored as on, a KIDS-classified tile sends the navigator to the kids
        // details screen, started for a result.
        PdpNavigator(AssetAvailabilityChecker(app)).navigateToPdp(
            RailData(title = "Bluey", contentId = "kids-7", classification = "KIDS", endpoint = "/kids/bluey"), false, main)
        val opened = shadowOf(main).nextStartedActivityForResult
        assertEquals(KidsDetailsActivity::class.java.name, opened.intent.component!!.className)
        assertEquals(101, opened.requestCode)

        // Robolectric does not run the started intent, so the details activity is built from it
        // and the looper is idled before its title is read.
        val details = Robolectric.buildActivity(KidsDetailsActivity::class.java, opened.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Bluey", details.findViewById<TextView>(R.id.kids_detail_title).text.toString())

        // For the signed-in user, a click on the image starts playback preparation.
        details.findViewById<android.view.View>(R.id.kids_detail_image).performClick()
        val play: Intent = shadowOf(details).nextStartedActivity
        assertEquals(PlayBackPreparationActivity::class.java.name, play.component!!.className)
    }

    @Test
    fun aKidsSeriesTileShowsItsEpisodesEachOfWhichPlays() {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            AppStart.nextStarted(AppStart.startLauncher())).setup().get()
        val app = SignedInDownloads.signIn()
        SignedInDownloads.storeFeatureToggles(app, "{\"kidsExperience\":true}")
        // The fake JS answer is installed before the screen opens, so its content request is
        // answered; sps.url() is the host for the episode pictures.
        playKidsSeriesOnJsSide(sps.url())

        PdpNavigator(AssetAvailabilityChecker(app)).navigateToPdp(SERIES_TILE, false, main)
        val details = Robolectric.buildActivity(KidsDetailsActivity::class.java,
            shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val grid = episodeGrid(details)
        // Child 1 is the second episode, "Splash"; its content id is "kids-${6 + 2}", which is
        // kids-8.
        grid.getChildAt(1).performClick()
        // Advances the looper 100 ms so work the click posted has run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val play: Intent = shadowOf(details).nextStartedActivity
        // Both values are compared as one list, so a failure shows the component and the content
        // id together.
        assertEquals(listOf(PlayBackPreparationActivity::class.java.name, "kids-8"),
            listOf(play.component!!.className, play.getParcelableExtra<VideoMetaData>("PARAM_PLAYER")!!.contentId))
    }

    @Test
    fun aKidsSeriesOfSeveralSeasonsShowsOnePageEachUnderTheSeasonBar() {
        // Only the app is started; no main screen is built, and the details intent comes from
        // createIntent.
        AppStart.nextStarted(AppStart.startLauncher())
        val app = SignedInDownloads.signIn()
        // Two season titles give two seasons in the answer, each with the same two episodes.
        playKidsSeriesOnJsSide(sps.url(), "Series 1", "Series 2")

        val details = Robolectric.buildActivity(KidsDetailsActivity::class.java, KidsDetailsActivity.createIntent(app,
            KidsItem.from(SERIES_TILE, PdpPlayerComponents.instance.playerColorPaletteConverter))).setup().get()
        val pager = details.findViewById<ViewPager>(R.id.kids_details_pager)
        // The pager gets its adapter only once the JS answer is handled, so the wait stands for
        // that.
        SignedInDownloads.idleUntil { pager.adapter != null }
        val bar = details.findViewById<TabLayout>(R.id.view_pager_indicator)

        // One page per season: count 2, the season bar visible, and the tabs titled in answer
        // order.
        assertEquals(listOf(2, View.VISIBLE, "Series 1", "Series 2"),
            listOf(pager.adapter!!.count, bar.visibility, bar.getTabAt(0)!!.text, bar.getTabAt(1)!!.text))
    }

    companion object {
        /**
         * The endpoint must stay "/kids/ducks", the only one the fake JS side answers. The tile
         * has no content id and is typed as a catalogue series.
         */
        private val SERIES_TILE = RailData(title = "Ducks", classification = "KIDS", endpoint = "/kids/ducks",
            channelName = "Tiny Pop", type = ContentType.TYPE_CATALOGUE_SERIES)

        /**
         * JS answers the request for the kids series "Ducks" with one season (or the seasons named) of two downloadable
         * Tiny Pop episodes each, "Bath time" (kids-7) and "Splash" (kids-8), their picture on the host.
         */
        private fun playKidsSeriesOnJsSide(host: String, vararg seasons: String = arrayOf("Series 1")) {
            // The handler sees every JS call and answers only getContentForPdp whose second
            // argument is the series endpoint; all other calls are ignored.
            AppStart.playJsSide { instance, module, method, arguments ->
                val args = arguments as ReadableArray
                if ("$module.$method" == "JSDispatcherModule.getContentForPdp" && args.getString(1) == "/kids/ducks") {
                    // Content ids follow the number: episode 1 is kids-7 and episode 2 is kids-8.
                    // Every episode carries seasonNumber 1, whatever season holds it.
                    fun episode(title: String, number: Int) = JavaOnlyMap.of("title", title, "episodeNumber", number,
                        "seasonNumber", 1, "endpoint", "/kids/ducks/$number", "contentId", "kids-${6 + number}",
                        "downloadable", true, "classification", "KIDS", "channelName", "Tiny Pop",
                        "landscapeUrl", "$host/bath.jpg")
                    val answer = JavaOnlyArray()
                    // Seasons are numbered from their position: index 0 becomes season 1.
                    seasons.forEachIndexed { index, title -> answer.pushMap(JavaOnlyMap.of("seasonNumber", index + 1,
                        "title", title, "episodes", JavaOnlyArray.of(episode("Bath time", 1), episode("Splash", 2)))) }
                    val dispatcher = instance.getNativeModule(RNRequestDispatcherModule::class.java)!!
                    // The first argument is the request id, and receivedData uses it to pair the
                    // answer with the request. The call runs on the native-modules queue, as a JS
                    // reply would.
                    instance.reactQueueConfiguration.nativeModulesQueueThread.runOnQueue {
                        dispatcher.receivedData(args.getInt(0),
                            JavaOnlyMap.of("result", JavaOnlyMap.of("title", "Ducks", "seasons", answer)))
                    }
                }
            }
        }

        /** The kids details screen's episode grid once it holds the two episodes, laid out on a phone's screen. */
        private fun episodeGrid(details: KidsDetailsActivity): RecyclerView {
            // Waits for both episodes, then measures and lays out the grid at 1080 by 1920, since
            // RecyclerView creates child views only on layout and getChildAt needs them.
            SignedInDownloads.idleUntil { details.findViewById<RecyclerView>(R.id.list)?.adapter?.itemCount == 2 }
            val grid = details.findViewById<RecyclerView>(R.id.list)
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1920)
            return grid
        }

        /**
         * On the started app (the user signed in), with kids downloads on, the kids details screen of a kids series
         * whose episodes JS sends (Tiny Pop's "Bath time" first, its picture on the host) leaves kids mode by its
         * toggle, and the download button of that episode's tile on the screen's grid is tapped; returns once the
         * download's record is stored.
         */
        @JvmStatic
        fun downloadFromARailTile(app: NowTVApp, host: String) {
            // Kids downloads must be on before the screen is built.
            SignedInDownloads.storeFeatureToggles(app, "{\"downloads\":{\"kids\":true}}")
            playKidsSeriesOnJsSide(host)
            val details = Robolectric.buildActivity(KidsDetailsActivity::class.java, KidsDetailsActivity.createIntent(app,
                KidsItem.from(SERIES_TILE, PdpPlayerComponents.instance.playerColorPaletteConverter))).setup().get()
            episodeGrid(details)
            details.findViewById<View>(R.id.kids_toggle_button_main_state_container).performClick()
            // The grid is waited for and laid out again after the toggle, before the first tile's
            // download icon, for kids-7, is tapped.
            episodeGrid(details).getChildAt(0).findViewById<View>(R.id.icon_download).performClick()
            // Returns only once the Realm store holds a record for kids-7.
            SignedInDownloads.idleUntil { RealmDownloadDao(DownloadsRealmStore()).findByContentId("kids-7") != null }
        }
    }
}
