package sky.wrapper.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewProvider;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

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

    /**
     * The remote's transport controls (the session's callback, as the media session service calls it) reach the
     * page as keys (which keys is hidden in the code; the previous track's is Android's own), as the web app takes
     * its input.
     */
    @Test
    public void theRemotesTransportControlsReachThePageAsKeys() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        List<KeyEvent> keys = recordKeys(activity.findViewById(R.id.wrapper_web_view));
        Field field = MainActivity.class.getDeclaredField("mediaSessionCallback");
        field.setAccessible(true);
        MediaSessionCompat.Callback remote = (MediaSessionCompat.Callback) field.get(activity);

        remote.onPause();
        remote.onPlay();
        remote.onSkipToPrevious();

        assertEquals(3, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(2).getKeyCode());
    }

    /** The keys the web view is handed (Robolectric's web view drops them). */
    private static List<KeyEvent> recordKeys(WebView webView) {
        List<KeyEvent> keys = new ArrayList<>();
        Object provider = ReflectionHelpers.getField(webView, "mProvider");
        Object views = ((WebViewProvider) provider).getViewDelegate();
        InvocationHandler recorder = (proxy, method, args) -> {
            if (method.getName().equals("dispatchKeyEvent")) {
                keys.add((KeyEvent) args[0]);
                return true;
            }
            return method.invoke(views, args);
        };
        Object recording = Proxy.newProxyInstance(WebView.class.getClassLoader(),
                new Class<?>[] {WebViewProvider.ViewDelegate.class}, recorder);
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(WebView.class.getClassLoader(),
                new Class<?>[] {WebViewProvider.class},
                (proxy, method, args) -> method.getName().equals("getViewDelegate") ? recording : method.invoke(provider, args)));
        return keys;
    }
}
