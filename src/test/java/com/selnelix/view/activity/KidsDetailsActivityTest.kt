package com.selnelix.view.activity

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.bratevel.content.RailData
import com.bratevel.ui.PdpNavigator
import com.selnelix.AppStart
import com.selnelix.downloads.SignedInDownloads
import com.selnelix.util.AssetAvailabilityChecker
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
}
