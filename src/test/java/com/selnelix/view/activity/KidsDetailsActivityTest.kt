package com.selnelix.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratevel.content.RailData
import com.bratevel.ui.PdpNavigator
import com.selnelix.AppStart
import com.selnelix.NowTVApp
import com.selnelix.badge.AgeRatingBadgeProvider
import com.selnelix.data.model.KidsItem
import com.selnelix.data.model.KidsRail
import com.selnelix.domain.convert.ContentType
import com.selnelix.downloads.SignedInDownloads
import com.selnelix.downloads.database.realm.DownloadsRealmStore
import com.selnelix.downloads.database.realm.RealmDownloadDao
import com.selnelix.util.AssetAvailabilityChecker
import com.selnelix.util.PdpPlayerComponents
import com.selnelix.view.kids.KidsRailAdapter2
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
        val app = SignedInDownloads.signIn()
        SignedInDownloads.storeFeatureToggles(app, "{\"kidsExperience\":true}")

        PdpNavigator(AssetAvailabilityChecker(app)).navigateToPdp(
            RailData(title = "Bluey", contentId = "kids-7", classification = "KIDS", endpoint = "/kids/bluey"), false, main)
        val opened = shadowOf(main).nextStartedActivityForResult
        assertEquals(KidsDetailsActivity::class.java.name, opened.intent.component!!.className)
        assertEquals(101, opened.requestCode)

        val details = Robolectric.buildActivity(KidsDetailsActivity::class.java, opened.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Bluey", details.findViewById<TextView>(R.id.kids_detail_title).text.toString())

        details.findViewById<android.view.View>(R.id.kids_detail_image).performClick()
        val play: Intent = shadowOf(details).nextStartedActivity
        assertEquals(PlayBackPreparationActivity::class.java.name, play.component!!.className)
    }

    companion object {
        /**
         * On the started app (the user signed in), with kids downloads on, the kids details screen of a downloadable
         * kids tile (Tiny Pop's "Bath time", its picture on the host) leaves kids mode by its toggle, and the download
         * button of the tile on its rail (the details rail, on the screen's download controller) is tapped; returns
         * once the download's record is stored.
         */
        @JvmStatic
        fun downloadFromARailTile(app: NowTVApp, host: String) {
            SignedInDownloads.storeFeatureToggles(app, "{\"downloads\":{\"kids\":true}}")
            val tile = KidsItem.from(RailData(downloadable = true, title = "Bath time", channelName = "Tiny Pop",
                backgroundUrl = "$host/bath.jpg", contentId = "kids-7", classification = "KIDS",
                type = ContentType.TYPE_ASSET_PROGRAMME), PdpPlayerComponents.instance.playerFactory)
            val details = Robolectric.buildActivity(KidsDetailsActivity::class.java,
                KidsDetailsActivity.createIntent(app, tile)).setup().get()
            details.findViewById<View>(R.id.kids_toggle_button_main_state_container).performClick()
            val rail = KidsRailAdapter2(details, details.notifyFinishListener(), null,
                AgeRatingBadgeProvider.getInstance().getBadge(details))
            rail.setRailData(0, "details", KidsRail.RailType.Details)
            rail.setItems(listOf(tile))
            val list = RecyclerView(details)
            list.layoutManager = LinearLayoutManager(details, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = rail
            list.measure(0, 0)
            list.layout(0, 0, 1080, 600)
            list.getChildAt(0).findViewById<View>(R.id.icon_download).performClick()
            SignedInDownloads.idleUntil { RealmDownloadDao(DownloadsRealmStore()).findByContentId("kids-7") != null }
        }
    }
}
