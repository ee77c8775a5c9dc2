/*
 * Checks that ChannelConverter.toChannels turns a bridge result array into Channel models. The
 * models keep the service key, the colour palette and the now programme, and any entry without a
 * serviceKey is skipped.
 */
package com.selnelix.data.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.selnelix.data.model.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelConverterTest {

    @Test
    public void channelListFromBridgeKeepsPaletteAndNowProgrammeAndDropsChannelsWithoutKey() {
        // Progress arrives as a fraction and is stored as a percentage: 0.25 becomes 25.
        JavaOnlyMap now = JavaOnlyMap.of("title", "Evening News", "progress", 0.25, "seasonNumber", 2);
        JavaOnlyMap channel = JavaOnlyMap.of(
                "serviceKey", "1402",
                "channelName", "Arts",
                "colorPalette", JavaOnlyMap.of("primary", "#ff0000", "tertiary", "#0000ff"),
                "now", now);
        // Has a name but no serviceKey, so it is dropped and one channel remains.
        JavaOnlyMap keyless = JavaOnlyMap.of("channelName", "Nobody");

        List<Channel> channels = ChannelConverter.toChannels(
                JavaOnlyMap.of("result", JavaOnlyArray.of(channel, keyless)), RuntimeEnvironment.getApplication());

        assertEquals(1, channels.size());
        Channel arts = channels.get(0);
        assertEquals("1402", arts.getServiceKey());
        // Hex palette strings become colour ints: #ff0000 is Color.RED and #0000ff is Color.BLUE.
        assertEquals(Color.RED, arts.getColorPalette().getPrimaryColor());
        // primaryForDarkBackground is missing, so the tertiary slot falls back to primary.
        assertEquals(Color.RED, arts.getColorPalette().getTertiaryColor());
        // The palette's tertiary entry ends up in the quaternary slot.
        assertEquals(Color.BLUE, arts.getColorPalette().getQuaternaryColor());
        assertEquals("Evening News", arts.getNow().getTitle());
        assertEquals(25, arts.getNow().getProgress());
        // The now map has no channel name, so the programme takes the channel's name.
        assertEquals("Arts", arts.getNow().getChannelName());
        // A node without "next" leaves that slot empty.
        assertNull(arts.getNext());
    }
}
