/*
 * Walks the app on a portrait phone of 360 by 740 dp. It starts the launcher, builds MainActivity
 * from the intent the launcher started, and then reaches each screen by JS-side menu choices and
 * by touches dispatched through the window. answerData plays JS's answers, feeding fixed rails,
 * watch-live rows, a two-season series, channels and a TV guide through the native modules' queue
 * thread. check prints each visible view's place, saves a PNG under target/walk and, through walk,
 * adds to faults each shown control of zero size or off the window. The faults are asserted empty
 * only at the end, so one run reports every bad screen together.
 */
package com.selnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.bratevel.data.react.modules.homepage.HomepageModule;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.react.rnModule.RNMenuCommunicatorModule;
import com.selnelix.react.rnModule.RNPreferencesModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.RNActivity;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.pdp.SeriesDetailsActivity;
import com.selnelix.view.activity.PdpLinearActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app on a phone of 360 by 740 dp, walked by touch from its start: each screen's controls and texts
 * have a size, lie on the screen and take the touch that opens the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowKeyManager.class, qualifiers = "w360dp-h740dp-port")
public class ScreenWalkTest {

    /**
     * One entry per control of zero size or off the window, as the screen's name and the control's
     * printed line; kept across all screens and asserted empty only after the whole walk.
     */
    private final List<String> faults = new ArrayList<>();
    /**
     * Counts the pictures saved so far and prefixes each file name, so the files sort in visiting
     * order: the first check writes target/walk/1-start.png.
     */
    private int shots;

    /**
     * Stops the JS side and Koin's global context after each test, so a later test's app start
     * does not find Koin already started.
     */
    @After
    public void tearDown() {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
    }

    /**
     * The steps depend on each other: each touch is made on the screen that the previous choice or
     * touch brought up, and a screen opened in a new activity is built by checkOpened from the
     * intent the touch started.
     */
    @Test
    public void everyScreenWithinThreeTouchesOfTheStartShowsItsControlsOnThePhone() throws Exception {
        // The JS side is played before anything starts, so requests made during the app's start
        // already reach answerData.
        AppStart.playJsSide(Map.of(), ScreenWalkTest::answerData);
        Activity launcher = AppStart.startLauncher();
        check("start", launcher.getWindow().getDecorView());
        storeFeatureToggles();
        // The intent that the launcher started; the assertion treats null as "nothing opened".
        Intent next = AppStart.nextStarted(launcher);
        assertNotNull("the launcher opened nothing", next);
        // Built with the launcher's own intent, so MainActivity receives the launcher's extras;
        // setup runs create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        SignedInDownloads.signIn();
        storeFeatureToggles();
        settle();
        View home = main.getWindow().getDecorView();
        check("main", home);

        // Chooses the home section: alias "home", endpoint "/home", title "Home", tab alias
        // "home".
        chooseTab("home", "/home", "Home", "home");
        // the device is on a network (Robolectric's has none till told)
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only network callbacks registered by this point are told that a network is available.
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onAvailable(connectivity.getActiveNetwork()));
        settle();
        check("home", home);
        // "Coast" is the CATALOGUE/SERIES tile in answerData's homepage rail, so its tile is
        // expected to open the series page rather than a programme.
        tap(main.findViewById(R.id.homepage_container), "Coast");
        checkOpened(main, "series page", SeriesDetailsActivity.class);

        // The toolbar's controls are found by their text or content description, so a word such as
        // "Menu" may match an icon's description.
        tap(main.findViewById(R.id.toolbar), "Menu");
        settle();
        check("menu", home);
        // After this check the drawer is closed without animation (false), so it is shut at once,
        // before the toolbar is touched again.
        assertTrue("the menu did not open", ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);

        tap(main.findViewById(R.id.toolbar), "Search");
        checkOpened(main, "search", RNActivity.class);
        tap(main.findViewById(R.id.toolbar), "My TV");
        // The My TV tray shows in a popup window of its own, so the check uses the root of the
        // latest popup's content and not the activity's window.
        check("my tv tray", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView());
        main.getPipState();

        chooseTab("watchlive", "/live/channels", "Live", "watch live");
        check("watch live", home);
        // With a null word the view passed in is tapped itself; here that is the row holding the
        // play icon of the "Arts" channel that answerData gives the section.
        tap(((View) main.findViewById(R.id.img_play_icon).getParent()), null);
        settle();
        // The picker is found by its fragment tag; its dialog has its own window, which is why its
        // decor view is checked.
        Dialog picker = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(NowTvPickerDialog.TAG)).getDialog();
        check("watch from", picker.getWindow().getDecorView());
        tap(picker.findViewById(R.id.btn_positive));
        checkOpened(main, "playback preparation", PlayBackPreparationActivity.class);

        // a section that JS's stylesheet lays out in portrait (AppStart's configuration)
        chooseTab("watchlive", "/live/kids", "Live", "watch live");
        check("watch live portrait", home);
        // The text matches the start and end times, 18:30 and 20:00, of the "next" programme that
        // answerData gives for the section.
        tap(main.findViewById(R.id.next_item), "18:30 - 20:00");
        checkOpened(main, "next programme's page", PdpLinearActivity.class);

        // The sports section is reached with the endpoint "SPORTS" and the tab alias "watch live";
        // its screen is checked as the TV guide.
        chooseTab("sports", "SPORTS", "Sports", "watch live");
        check("tv guide", home);
        // "Late Film" is the second programme of answerData's TV guide, the one with isNow false.
        tap(main.findViewById(R.id.content_container), "Late Film");
        checkOpened(main, "channel page", PdpLinearActivity.class);

        // The message lists each fault on a line of its own.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** JS's answers to the screens' data requests. */
    private static void answerData(CatalystInstance instance, String module, String method, Object arguments) {
        // Module and method are joined with a dot to match the homepage fetch; its view state
        // holds one rail with a programme tile (Alien) and a series tile (Coast).
        if ("JSHomepageModule.fetchHomepageData".equals(module + "." + method)) {
            HomepageModule homepage = instance.getNativeModule(HomepageModule.class);
            instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                    homepage.publishHomepageViewState(JavaOnlyMap.of("Homepage", JavaOnlyMap.of("rails", JavaOnlyArray.of(
                            JavaOnlyMap.of("id", "rail-1", "type", "RAIL", "attributes", JavaOnlyMap.of("title", "Top picks"),
                                    "data", JavaOnlyArray.of(
                                            JavaOnlyMap.of("title", "Alien", "contentId", "alien", "type", "ASSET/PROGRAMME"),
                                            JavaOnlyMap.of("title", "Coast", "contentId", "coast", "type", "CATALOGUE/SERIES"))))))));
            return;
        }
        // Calls to any other module get no answer.
        if (!"JSDispatcherModule".equals(module)) {
            return;
        }
        // The first argument is the handler id, which the answer must carry so the dispatcher can
        // match it to its request.
        ReadableArray args = (ReadableArray) arguments;
        int handlerId = args.getInt(0);
        RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
        // Stays null for a method not named below, and such a request gets no answer.
        Object result = null;
        if ("getWatchLiveForSection".equals(method)) {
            result = JavaOnlyArray.of(JavaOnlyMap.of("serviceKey", "1402", "channelName", "Arts",
                    "now", JavaOnlyMap.of("title", "Evening News", "progress", 0.25, "description", "Headlines of the day",
                            "startTimeString", "18:00", "endTimeString", "18:30", "programmeUuid", "news-1"),
                    "next", JavaOnlyMap.of("title", "Late Film", "description", "A late film",
                            "startTimeString", "18:30", "endTimeString", "20:00")));
        } else if ("getContentForPdp".equals(method)) {
            // The only episode of season 1; season 2 holds one episode of its own.
            JavaOnlyMap episode = JavaOnlyMap.of("title", "Pilot", "episodeNumber", 1, "seasonNumber", 1,
                    "identifier", "e1", "endpoint", "/episode/1", "synopsisLong", "The first day on the coast");
            // The series reports one episode in numberOfEpisodes and two seasons in
            // availableSeasonCount.
            result = JavaOnlyMap.of("title", "Coast", "synopsisLong", "Life along the coast", "numberOfEpisodes", 1,
                    "availableSeasonCount", 2, "seasons", JavaOnlyArray.of(
                            JavaOnlyMap.of("identifier", "s1", "seasonNumber", 1, "title", "Season 1", "episodes", JavaOnlyArray.of(episode)),
                            JavaOnlyMap.of("identifier", "s2", "seasonNumber", 2, "title", "Season 2", "episodes", JavaOnlyArray.of(
                                    JavaOnlyMap.of("title", "Return", "episodeNumber", 1, "seasonNumber", 2, "identifier", "e2",
                                            "endpoint", "/episode/2")))));
        } else if ("getChannelsForSection".equals(method)) {
            result = JavaOnlyArray.of(JavaOnlyMap.of("serviceKey", "1402", "channelName", "Arts",
                    "scheduleUrl", "/schedule/1402"));
        } else if ("getTVGuideForChannel".equals(method)) {
            // The guide's first programme is on now at a quarter of its length; the second is not.
            result = JavaOnlyArray.of(JavaOnlyMap.of("title", "Evening News", "isNow", true, "programmeId", "p1", "progress", 0.25),
                    JavaOnlyMap.of("title", "Late Film", "isNow", false));
        }
        if (result != null) {
            // Copied to a local that is never reassigned, because the lambda can only capture an
            // effectively final variable and result is assigned more than once.
            Object answer = result;
            // The answer is wrapped under "result" and delivered on the native modules' queue
            // thread.
            instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                    dispatcher.receivedData(handlerId, JavaOnlyMap.of("result", answer)));
        }
    }

    /** JS stores the feature toggles that put search, My TV and the TV guide on the screens. */
    private static void storeFeatureToggles() {
        // setString takes the value first and the key second; the JSON switches on search, myTV
        // and tvGuide.
        reactInstance().getNativeModule(RNPreferencesModule.class)
                .setString("{\"search\":true,\"myTV\":true,\"tvGuide\":true}", "featureToggles");
    }

    /** JS's side menu chooses a section (its alias, its endpoint, title and tab alias); its screen comes up. */
    private static void chooseTab(String alias, String endpoint, String title, String tab) throws InterruptedException {
        // The menu item carries the section alias and a submenu with endpoint, title and tab
        // alias, as chooseTab's parameters give them.
        JavaOnlyMap item = JavaOnlyMap.of("alias", alias, "themeColor", "#336699",
                "submenu", JavaOnlyMap.of("endpoint", endpoint, "title", title, "alias", tab));
        CatalystInstance instance = reactInstance();
        RNMenuCommunicatorModule menu = instance.getNativeModule(RNMenuCommunicatorModule.class);
        // The menu module is called on the native modules' queue thread, and settle then lets the
        // chosen screen come up.
        instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() -> menu.onMenuItemSelected(item));
        settle();
    }

    /** Lets the main thread and the app's threads run for two seconds. */
    private static void settle() throws InterruptedException {
        // Twenty rounds: each advances the main looper's clock by 100 ms and sleeps 100 ms of real
        // time, so work on other threads can run between rounds.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Touches the view under the parent that a reader of the screen knows by the word (its text or description). */
    private static void tap(View parent, String word) {
        // A null word taps the parent itself.
        View view = word == null ? parent : find(parent, word);
        assertNotNull("no control \"" + word + "\" on the screen", view);
        tap(view);
    }

    /**
     * Searches depth first in child order and returns the first match; a view that is not VISIBLE
     * hides its whole subtree.
     */
    private static View find(View view, String word) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares a styled CharSequence by its characters; String.valueOf gives a
        // missing description a text, so no null check is needed.
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())
                || word.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        // The loop condition also checks for a ViewGroup, so for a leaf it runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen that the activity opened last is the given one: starts it and checks it. */
    private void checkOpened(Activity activity, String screen, Class<? extends Activity> expected) throws Exception {
        // Robolectric removes the intent it returns here, so a later check sees only intents
        // started afterwards.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the touch opened nothing", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Built from the started intent itself, so the opened screen gets the extras the touch put
        // in it.
        Activity opened = Robolectric.buildActivity(expected, started).setup().get();
        settle();
        check(screen, opened.getWindow().getDecorView());
    }

    /**
     * Goes from the application's ReactNativeHost to the current React context's CatalystInstance;
     * the application must be a ReactApplication with a React context already created.
     */
    private static CatalystInstance reactInstance() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
    }

    /** Touches the middle of the view through its window, as a finger does, between frames drawn as a display draws them. */
    private static void tap(View view) {
        View root = view.getRootView();
        // Six frames first, so the view's layout and any running animation are up to date before
        // its place is read.
        frames(root, 6);
        // the middle of the part of it that shows
        Rect shown = new Rect();
        assertTrue("the control " + view + " does not show", view.getGlobalVisibleRect(shown));
        // The middle of the visible part: a part shown from (0,100) to (360,156) is touched at
        // (180,128).
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long now = SystemClock.uptimeMillis();
        // Dispatched to the root, so the touch passes through the hierarchy and reaches the view
        // on top at that point; both events share the down time, and the up is 50 ms later.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Sixty frames of 16 ms, about a second, for the opened screen or animation to proceed.
        frames(root, 60);
    }

    /**
     * Runs the main thread frame by frame, drawing the window after each (a drawer, a list or its scrim moves on
     * as it is drawn; Robolectric draws nothing by itself).
     */
    private static void frames(View root, int count) {
        // Bitmap.createBitmap throws for a width or height of zero, so the root must already be
        // laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            // Each frame advances the main looper's clock by 16 ms, about 60 frames a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Prints each shown view's place and size, saves a picture, and notes the controls that can't be seen. */
    private void check(String screen, View root) throws Exception {
        // a frame lays the window out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("== " + screen + " " + root.getWidth() + "x" + root.getHeight());
        // The window's bounds in window coordinates, the same coordinates that getLocationInWindow
        // gives in walk.
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        walk(screen, root, window, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Spaces become underscores: the eleventh check, "watch live portrait", writes
        // 11-watch_live_portrait.png.
        File file = new File("target/walk/" + (++shots) + "-" + screen.replace(' ', '_') + ".png");
        // mkdirs creates target/walk on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * True once any direct child is VISIBLE; walk calls it only after a ViewGroup test, so the
     * cast holds.
     */
    private static boolean showsAChild(View group) {
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            if (((ViewGroup) group).getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prints one line per visible view, indented by depth, and records faults only for views that
     * show something; subtrees under a view that is not VISIBLE are skipped.
     */
    private void walk(String screen, View view, Rect window, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's box in window coordinates: at (20,300) with size 100 by 48 it is
        // (20,300)-(120,348).
        Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        StringBuilder line = new StringBuilder(indent).append(AppStart.name(view));
        // (a clickable container that holds nothing and draws nothing is no control)
        boolean shows = view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view.isClickable() && (!(view instanceof ViewGroup) || view.getBackground() != null || showsAChild(view));
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(' ').append(place.toShortString());
        // Zero size is tested first, so a view of zero size is reported only as ZERO, never as OFF
        // too.
        if (shows && (view.getWidth() == 0 || view.getHeight() == 0)) {
            line.append(" ZERO");
            faults.add(screen + ": " + line.toString().trim());
        } else if (shows && !Rect.intersects(place, window)) {
            line.append(" OFF");
            faults.add(screen + ": " + line.toString().trim());
        }
        System.out.println(line);
        // Children are walked with two more spaces of indent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(screen, ((ViewGroup) view).getChildAt(i), window, indent + "  ");
            }
        }
    }
}
