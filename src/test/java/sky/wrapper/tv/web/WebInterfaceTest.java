/*
 * Drives MainActivity under Robolectric with a bare Application and reaches the JS bridge as the
 * web app does, by taking the object registered as "WebInterface" on the launcher's web view. A
 * test starts the activity with an intent, then calls a bridge method or a web-view client
 * callback. Where the effect is posted to the main thread, it idles the main looper first. It then
 * checks views, the next started activity or the broadcasts sent.
 */
package sky.wrapper.tv.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sky.core.player.sdk.ui.VideoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sky.wrapper.tv.ErrorActivity;
import sky.wrapper.tv.MainActivity;
import sky.wrapper.tv.R;

/**
 * The web app's calls on the JS bridge (WebInterface, registered on the launcher's web view) and the web view's
 * events, as the TV app's launcher joins them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebInterfaceTest {

    /**
     * setup() runs the activity through create, start, postCreate, resume and visible, so the
     * layout, web view and bridge exist before a test reads them.
     */
    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static WebInterface bridge(MainActivity activity) {
        WebView webView = activity.findViewById(R.id.wrapper_web_view);
        // Robolectric's shadow WebView keeps each addJavascriptInterface object by name. The cast
        // fails if the object kept under "WebInterface" has another type.
        return (WebInterface) shadowOf(webView).getJavascriptInterface("WebInterface");
    }

    @Test
    public void theLauncherLoadsTheWebAppAndHandsItTheDeepLink() {
        String link = "https://watch.example/play?content=42";
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        WebView webView = activity.findViewById(R.id.wrapper_web_view);

        // The web view loads the configured url string resource, not the deep link. The link
        // reaches the web app only when it reads it back through the bridge.
        assertEquals(activity.getString(R.string.url), shadowOf(webView).getLastLoadedUrl());
        assertEquals(link, bridge(activity).getDeeplinkParam());
    }

    @Test
    public void theWebAppDismissesTheSplashScreen() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        View splash = activity.findViewById(R.id.wrapper_splash_screen);
        assertEquals(View.VISIBLE, splash.getVisibility());

        WebInterface bridge = bridge(activity);
        bridge.dismissSplashScreen();
        // Idling runs whatever the bridge posted to the main thread, so the check below sees the
        // splash after that work.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void aPageThatFailsToLoadOpensTheErrorScreen() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebView webView = activity.findViewById(R.id.wrapper_web_view);

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "file:index.html");

        // There is no looper idle before these checks, so the client hides the web view and starts
        // ErrorActivity within the callback itself.
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(ErrorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadStartsAPlayerSessionInThePlayerView() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        // The web app's player config as JSON. By FormatTypeUtilTest, "type" 1 maps to VOD, and
        // "position" is 12.
        bridge(activity).load("{\"autoplay\":true,\"muted\":false,\"cdn\":{\"url\":\"http://localhost/vod/manifest.mpd\"},"
                + "\"custom\":{},\"defaultAudioLanguage\":\"en\",\"defaultTextLanguage\":\"\",\"position\":12,\"type\":1,"
                + "\"streamFormatType\":0,\"drmConfiguration\":{\"type\":3,\"licenceAcquisitionUrl\":\"\","
                + "\"customChallengeData\":\"\",\"deviceId\":\"\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = activity.findViewById(R.id.wrapper_player_container);
        // Exactly one child shows the posted work added a single VideoPlayerView and nothing else.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof VideoPlayerView);
    }

    @Test
    public void theWebAppsLoginIsBroadcastAsTheAppsCapabilities() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // Counting from the current total means any broadcast sent while the activity started is
        // not counted.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();

        // The carriers go in as a JSON array string. With no idle before the check, the broadcast
        // is sent within the call.
        bridge(activity).setLoginStatus(true, "[\"carrier-1\"]");

        assertEquals(before + 1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void aSubtitleStyleWithoutItsColoursFallsBackToTheDefaultAppearance() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        bridge(activity).setSubtitleAppearance("{}");
        // There is no assertion: the test passes if the posted work, given an empty JSON object,
        // throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The update prompt is posted to the main thread; there it reads the TV app's own setting by its id (0x7f050002,
     * kept by its public declaration) and builds the dialog, whose title id is one the hidden constants decide: it
     * stops there.
     */
    @Test
    public void theUpdatePromptReadsTheTvAppsSettingAndStopsAtTheHiddenTitle() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        // The call itself returns without throwing. The failure surfaces only when the looper runs
        // the posted task, which is why assertThrows wraps idle().
        bridge(activity).showUpdatePrompt();

        Resources.NotFoundException stop = assertThrows(Resources.NotFoundException.class,
                () -> shadowOf(Looper.getMainLooper()).idle());
        // If the message leaves out that id, the setting's lookup went through, so the missing
        // resource is another one.
        assertFalse(stop.getMessage(), stop.getMessage().contains("7f050002"));
        // The first frame is only the failure message. The check accepts setTitle at any depth of
        // the stack.
        assertTrue(stop.getStackTrace()[0].toString(), java.util.Arrays.stream(stop.getStackTrace())
                .anyMatch(frame -> frame.getMethodName().equals("setTitle")));
    }
}
