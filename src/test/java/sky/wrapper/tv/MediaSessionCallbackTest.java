package sky.wrapper.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sky.wrapper.tv.web.WebInterface;

/**
 * The launcher's media session follows the player: the states the player controller emits for what the web app
 * loads and stops become the session's playback state, which the remote's transport controls read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaSessionCallbackTest {

    @Test
    public void theSessionFollowsThePlayersState() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        WebView webView = activity.findViewById(R.id.wrapper_web_view);
        WebInterface bridge = (WebInterface) shadowOf(webView).getJavascriptInterface("WebInterface");
        MediaControllerCompat session = MediaControllerCompat.getMediaController(activity);

        bridge.load("{\"autoplay\":false,\"muted\":false,\"cdn\":{\"url\":\"http://localhost/vod/manifest.mpd\"},"
                + "\"custom\":{},\"defaultAudioLanguage\":\"\",\"defaultTextLanguage\":\"\",\"position\":0,\"type\":1,"
                + "\"streamFormatType\":0,\"drmConfiguration\":{\"type\":3,\"licenceAcquisitionUrl\":\"\","
                + "\"customChallengeData\":\"\",\"deviceId\":\"\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, session.getPlaybackState().getState());

        bridge.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, session.getPlaybackState().getState());
    }
}
