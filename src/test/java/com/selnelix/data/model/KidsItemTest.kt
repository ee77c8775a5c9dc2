/*
 * Builds a KidsItem from a fully populated RailData with the player colour palette converter, then
 * puts it in an Intent under KIDS_ASSET. The extras Bundle is written to a Parcel and read back,
 * as happens when an intent is delivered. The item read back must equal the original. Spot checks
 * of the programme id, the palette, the VOD devices and the linear service key show that nested
 * values survive the trip.
 */
package com.selnelix.data.model

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import com.bratevel.content.RailData
import com.selnelix.corecomponents.data.model.HDStreamFormatLinear
import com.selnelix.corecomponents.data.model.HDStreamFormatVod
import com.selnelix.domain.convert.model.ColorPalette2
import com.selnelix.util.PdpPlayerComponents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KidsItemTest {

    /** A rail tile's kids item reaches the kids details screen whole, through its intent. */
    @Test
    fun railTileReachesTheDetailsScreenThroughTheIntent() {
        // Every field gets a non-default value, so each one has something to lose in the round
        // trip.
        val rail = RailData(
            title = "Bluey", channelName = "Kids", backgroundUrl = "bg.jpg",
            channelHdDarkTemplateUrl = "hd-dark.png", channelHdLightTemplateUrl = "hd-light.png",
            contentId = "content-1", sectionNavigation = "kids/home", seasonNumber = 2, episodeNumber = 5,
            colorPalette = ColorPalette2(1, 2, 3, 4), endpoint = "/series/bluey",
            privacyRestrictions = arrayListOf("no-cast"), classification = "U", certificate = "PG",
            durationInSeconds = 420.0, subtitlesAvailable = true, providerVariantId = "pv-1",
            hdStreamFormatVod = HDStreamFormatVod("vod-1", true, true, false, hashSetOf("mobile"), null),
            hdStreamFormatLinear = HDStreamFormatLinear("sk-1", "Kids", "alt.png", "logo.png"),
            programmeUuid = "prog-uuid")
        // The converter maps ColorPalette2(1, 2, 3, 4); the quaternary value 4 is checked after
        // the round trip.
        val item = KidsItem.from(rail, PdpPlayerComponents.instance.playerColorPaletteConverter)

        val parcel = Parcel.obtain()
        // Writing the whole extras Bundle, not just the item, follows the path an intent's extras
        // take.
        Intent().putExtra("KIDS_ASSET", item).extras!!.writeToParcel(parcel, 0)
        // Rewinds to the start; without it, reading would begin at the end of the written data.
        parcel.setDataPosition(0)
        val extras = Bundle.CREATOR.createFromParcel(parcel)
        // The Bundle read back needs the loader of the KidsItem class to rebuild the item; without
        // it, getParcelable may fail to find the class.
        extras.classLoader = KidsItem::class.java.classLoader
        val received = extras.getParcelable<KidsItem>("KIDS_ASSET")!!
        // Returns the parcel to the pool once the item has been read.
        parcel.recycle()

        assertEquals(item, received)
        // The rail's programmeUuid becomes the item's programmeId.
        assertEquals("prog-uuid", received.programmeId)
        assertEquals(4, received.colorPalette.quaternaryColor)
        assertEquals(setOf("mobile"), received.hdStreamFormatVod!!.availableDevices)
        assertEquals("sk-1", received.hdStreamFormatLinear!!.serviceKey)
    }
}
