/*
 * Checks how MyTVStateMapper turns a JS array of My TV items into rail items: which entries are
 * kept, how each field is read, and how the new-arrival flag depends on a stored preference. The
 * preferences helper clears a shared preferences file and stores the guest flag under
 * NewMyTVNotification before each mapper is built. Because of that, neither test sees the value
 * the other one stored.
 */
package com.bratevel.mytv

import android.app.Application
import android.content.Context
import com.bratevel.data.react.ReadableArrayReader
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.domain.convert.ContentType
import com.selnelix.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyTVStateMapperTest {

    private fun preferences(guest: Boolean): AppPreferences {
        val shared = RuntimeEnvironment.getApplication().getSharedPreferences("mytv-test", Context.MODE_PRIVATE)
        // Clearing first removes any earlier test's value, and commit writes synchronously, so the
        // flag is stored before AppPreferences is built on top of it.
        shared.edit().clear().putBoolean("NewMyTVNotification", guest).commit()
        return AppPreferences(shared, "primary", "secondary")
    }

    /**
     * One item carrying every field the mapper reads; its type string ASSET/EPISODE is expected to
     * become TYPE_ASSET_EPISODE.
     */
    private fun item(): WritableNativeMap = WritableNativeMap().apply {
        putString("title", "Episode one")
        putString("contentId", "c-1")
        putString("type", "ASSET/EPISODE")
        putDouble("progress", 0.456)
        putDouble("durationInSeconds", 1800.0)
        putBoolean("hasSubtitles", true)
        putBoolean("isNewArrival", true)
    }

    @Test
    fun jsItemsBecomeRailItems() {
        val array = WritableNativeArray().apply {
            pushMap(item())
            // A plain string is not a map and is expected to be skipped, which leaves one item.
            pushString("not a map")
        }
        val items = MyTVStateMapper(ColorPaletteConverter(), preferences(guest = true))
            .mapToStates(ReadableArrayReader(array))

        assertEquals(1, items.size)
        val railItem = items[0]
        assertEquals("Episode one", railItem.title)
        assertEquals("c-1", railItem.contentId)
        assertEquals(ContentType.TYPE_ASSET_EPISODE, railItem.type)
        // A progress of 0.456 becomes 45, so the fraction is scaled to a percentage with the
        // remainder dropped, not rounded up to 46.
        assertEquals(45, railItem.progress)
        assertEquals(1800.0, railItem.durationInSeconds, 0.0)
        assertTrue(railItem.subtitlesAvailable)
        assertTrue(railItem.isNewArrival)
    }

    @Test
    fun newArrivalIsOnlyShownToGuests() {
        val array = WritableNativeArray().apply { pushMap(item()) }
        // Here the flag is stored as false and map is called instead of mapToStates; the item's
        // own isNewArrival of true is then suppressed.
        val items = MyTVStateMapper(ColorPaletteConverter(), preferences(guest = false))
            .map(ReadableArrayReader(array))
        assertFalse(items[0].isNewArrival)
    }
}
