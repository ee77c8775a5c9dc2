package sky.wrapper.tv.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static WebInterface bridge(MainActivity activity) {
        WebView webView = activity.findViewById(R.id.wrapper_web_view);
        return (WebInterface) shadowOf(webView).getJavascriptInterface("WebInterface");
    }

    @Test
    public void theWebAppDismissesTheSplashScreen() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        View splash = activity.findViewById(R.id.wrapper_splash_screen);
        assertEquals(View.VISIBLE, splash.getVisibility());

        WebInterface bridge = bridge(activity);
        bridge.dismissSplashScreen();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void aPageThatFailsToLoadOpensTheErrorScreen() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        WebView webView = activity.findViewById(R.id.wrapper_web_view);

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "file:index.html");

        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(ErrorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
