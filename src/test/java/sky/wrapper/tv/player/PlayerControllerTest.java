/*
 * Feeds a track change into the player controller and checks what the page receives. The
 * controller and the page's WebCallback share one emitter; a second listener on it records each
 * string event, one per line, in order, and the web view's last evaluated script shows the call
 * the page gets.
 */
package sky.wrapper.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sky.clientlib.event.EventEmitter;
import com.sky.clientlib.event.EventListener;
import com.sky.core.player.sdk.common.AudioChannelType;
import com.sky.core.player.sdk.common.TrackMetaData;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sky.wrapper.tv.web.WebCallback;

/**
 * The tracks of the playing stream go back to the web app: the player controller (the SDK's event listener)
 * hands them to the track controller, whose events reach the page's callback as the launcher joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerControllerTest {

    @Test
    public void theStreamsTracksAreSentToThePage() {
        // A plain activity is enough because the test builds its own web view and player
        // container.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        EventEmitter emitter = new EventEmitter();
        WebCallback page = new WebCallback(webView);
        // The page's callback is the JavaScript function name the emitted scripts call.
        page.setCallback("onNative");
        emitter.subscribe(page);
        StringBuilder events = new StringBuilder();
        emitter.subscribe(new EventListener() {
            // Only string updates are recorded, one per line; the int, long and double updates are
            // ignored.
            @Override public void onUpdate(String key, String value) { events.append(value).append('\n'); }
            @Override public void onUpdate(String key, int value) { }
            @Override public void onUpdate(String key, long value) { }
            @Override public void onUpdate(String key, double value) { }
        });
        PlayerController player = new PlayerController(activity, new FrameLayout(activity), emitter);

        // Two audio tracks, the second of them marked selected, plus one subtitle track that is
        // not selected.
        player.onTracksChanged(
                Arrays.asList(new TrackMetaData(1, "English", "en", false, AudioChannelType.STEREO),
                        new TrackMetaData(2, "Deutsch", "de", true, AudioChannelType.STEREO)),
                Collections.singletonList(new TrackMetaData(7, "English SDH", "en-sdh", false, AudioChannelType.UNKNOWN)));
        // Runs the work posted to the main looper so the events reach the listeners before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // the audio tracks, the selected one, the subtitle tracks (none selected)
        String[] sent = events.toString().split("\n");
        // Three events: the audio track list, the selected audio track, and the subtitle list; no
        // event names a selected subtitle.
        assertEquals(3, sent.length);
        assertTrue(sent[0], sent[0].contains("\"trackId\":\"1\"") && sent[0].contains("\"trackId\":\"2\""));
        // The selected audio track is reduced to its id, as a string, and its language.
        assertEquals("{\"trackId\":\"2\",\"language\":\"de\"}", sent[1]);
        assertTrue(sent[2], sent[2].contains("\"trackId\":\"7\"") && sent[2].contains("en-sdh"));
        // The last script the web view ran is a call to the page's callback with the subtitle
        // payload.
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("onNative(") && script.contains("en-sdh"));
    }
}
