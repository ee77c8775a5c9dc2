package sky.wrapper.tv.player.coreVideoSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sky.core.player.addon.common.playback.ContentType;
import com.sky.core.player.sdk.common.model.PlaybackType;

import org.junit.Test;

/**
 * The web app names the kind of playback by number: each number maps to the SDK's playback type and
 * to the add-ons' content type, and a number with no type is refused.
 */
public class FormatTypeUtilTest {

    @Test
    public void webAppTypesMapToPlaybackAndContentTypes() {
        assertEquals(PlaybackType.VOD, FormatTypeUtil.getPlaybackType(1));
        assertEquals(PlaybackType.Preview, FormatTypeUtil.getPlaybackType(7));
        assertEquals(ContentType.Vod, FormatTypeUtil.INSTANCE.getCommonPlaybackType(1));
        assertEquals(ContentType.FullEventReplay, FormatTypeUtil.INSTANCE.getCommonPlaybackType(8));
    }

    @Test
    public void aTypeWithNoPlaybackTypeIsRefused() {
        assertThrows(IllegalArgumentException.class, () -> FormatTypeUtil.getPlaybackType(3));
        assertThrows(IllegalArgumentException.class, () -> FormatTypeUtil.INSTANCE.getCommonPlaybackType(3));
    }
}
