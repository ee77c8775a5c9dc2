/*
 * Checks that LiveStateMapper.parseRails reads a response whose result array holds one map per
 * channel, and yields one rail item for each channel that has something on now. The response is
 * built from React Native's writable maps, and the test runs under Robolectric so the
 * application's shared preferences exist for AppPreferences. It checks the titles, the channel
 * names and the section passed in.
 */
package com.bratevel.live

import android.app.Application
import android.content.Context
import com.bratevel.data.react.ReadableMapReader
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.selnelix.datalayer.converters.ColorPaletteConverter
import com.selnelix.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveStateMapperTest {

    /**
     * A fresh mapper backed by a private preferences file for this test; nothing in the test
     * writes to it.
     */
    private fun mapper(): LiveStateMapper {
        val shared = RuntimeEnvironment.getApplication().getSharedPreferences("live-test", Context.MODE_PRIVATE)
        return LiveStateMapper(ColorPaletteConverter(), AppPreferences(shared, "primary", "secondary"))
    }

    /**
     * Builds one channel entry with its name at the top level and, only when nowTitle is given, a
     * now map whose contentId is built from the title and whose own channel name is optional. For
     * example, channel("Film", null, "Channel B") gives a now map with title Film and contentId
     * id-Film but no channelName.
     */
    private fun channel(nowTitle: String?, nowChannel: String?, channelName: String) = WritableNativeMap().apply {
        putString("channelName", channelName)
        if (nowTitle != null) {
            putMap("now", WritableNativeMap().apply {
                putString("title", nowTitle)
                putString("contentId", "id-$nowTitle")
                if (nowChannel != null) putString("channelName", nowChannel)
            })
        }
    }

    @Test
    fun liveRailHoldsWhatIsOnNowOfEachChannel() {
        val response = WritableNativeMap().apply {
            putArray("result", WritableNativeArray().apply {
                pushMap(channel("News at six", "Channel A", "Outer A"))
                // This channel has no now map, so it is expected to produce no item; that is why
                // three channels give two items.
                pushMap(channel(null, null, "Off air"))
                pushMap(channel("Film", null, "Channel B"))
            })
        }

        // The section name passed here is expected on every item as its section navigation.
        val items = mapper().parseRails(ReadableMapReader(response), "entertainment")

        // Items keep the order of the result array, and the off-air channel is skipped.
        assertEquals(listOf("News at six", "Film"), items.map { it.title })
        // A "now" map without its own channel name takes the channel's.
        assertEquals(listOf("Channel A", "Channel B"), items.map { it.channelName })
        assertEquals(listOf("entertainment", "entertainment"), items.map { it.sectionNavigation })
    }

}
