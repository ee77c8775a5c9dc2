/*
 * Drives the started app end to end. The JS side is replaced by a handler that answers each
 * getContentForPdp request with one fixed film. The launcher start leads to MainActivity, where
 * the action provider turns a programme tile into the intent that builds ProgrammeDetailsActivity.
 * The page is then waited on until JS's director shows. Each test checks one part of the page: the
 * requested endpoint, the HD and 5.1 badges against a cast receiver, the tablet layouts, the
 * recommendations, and the play button's path to playback with and without sign-in. tearDown signs
 * the client out and stops JS and Koin for the next test.
 */
package com.selnelix.pdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.google.android.gms.cast.framework.CastSession;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.cast.CastManagerTest;
import com.selnelix.cast.PlayServicesDevice;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.feature.Feature;
import com.selnelix.react.rnModule.RNPreferencesModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.view.activity.RNActivity;
import com.selnelix.view.widget.LockableScrollView;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A programme tile on the main screen opens the programme's details page (the app's action
 * provider), which asks JS for the programme's details and shows them, with the badges it places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowKeyManager.class, PlayServicesDevice.class})
public class ProgrammeDetailsActivityTest {

    // Endpoints the JS handler was asked for. The list is synchronized, so the handler's additions
    // and the test's reads need no locking of their own.
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    @After
    public void tearDown() throws Exception {
        // The sign-out sits in try, so the cast shadow, JS side and Koin context are still cleared
        // even if it throws.
        try {
            // The playback tests sign the viewer in; the SPS client is signed out again, as a start finds it.
            NowTVApp.getInstance().getAppComponent().getSpsManager().saveWebOAuthToken("");
        } finally {
            PlayServicesDevice.reset();
            AppStart.stopJsSide();
            GlobalContext.INSTANCE.stopKoin();
        }
    }

    @Test
    public void aProgrammeTileOpensItsDetailsFilledFromJs() throws Exception {
        ProgrammeDetailsActivity page = openProgrammePage();

        // Exactly one request was made, for the tile's endpoint.
        assertEquals(List.of("/programme/42"), asked);
        assertEquals("Ann Lee", ((TextView) page.findViewById(R.id.txt_director_list)).getText().toString());
    }

    @Test
    public void theHdAndSurroundSoundBadgesShowOnlyWhileTheProgrammeIsCastToAnHdReadyReceiver() throws Exception {
        ProgrammeDetailsActivity page = openProgrammePage();
        Application app = NowTVApp.getInstance();
        // JS stores the viewer's HD entitlement; the stream availability badges are switched on.
        new RNPreferencesModule(new ReactApplicationContext(app)).setBoolean("HdEntitlement", true);
        app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE).edit()
                .putString("featureToggles", "{\"chromecast\": true, \"streamAvailabilityBadges\": true}").commit();
        // Clears the cached toggles, so the string just committed is read again.
        Feature.clearCache();
        View hd = page.findViewById(R.id.hd_badge);
        View surround = page.findViewById(R.id.five_dot_one_badge);

        // Not yet casting, both badges are gone, even though the film's HD stream lists CHROMECAST
        // and 5.1.
        idleUntil(() -> hd.getVisibility() == View.GONE && surround.getVisibility() == View.GONE);
        assertEquals(View.GONE, hd.getVisibility());
        assertEquals(View.GONE, surround.getVisibility());

        CastSession session = CastManagerTest.castTo(app, "Living room");
        // The receiver reports that it supports HD video on the commands channel, after which the
        // page shows both badges.
        session.receiverSends(CastManagerTest.COMMANDS, "{\"type\":\"configuration\",\"payload\":{\"supportsHdVideos\":true}}");
        idleUntil(() -> hd.getVisibility() == View.VISIBLE && surround.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hd.getVisibility());
        assertEquals(View.VISIBLE, surround.getVisibility());
    }

    // These qualifiers give an 800dp smallest width in landscape, so tablet landscape resources
    // are chosen.
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void onATabletInLandscapeTheTwoPanePageShowsTheProgrammeWithItsButtons() throws Exception {
        ProgrammeDetailsActivity page = openProgrammePage();

        assertEquals("Film", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("A long day.", ((TextView) page.findViewById(R.id.txt_description)).getText().toString());
        // The loading view is gone once the details have arrived.
        assertEquals(View.GONE, page.findViewById(R.id.pdp_loading_view).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pdp_buttons_container).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_add_to_my_tv).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-port")
    public void onATabletInPortraitTheProgrammePageShowsTheProgramme() throws Exception {
        ProgrammeDetailsActivity page = openProgrammePage();

        assertEquals("A long day.", ((TextView) page.findViewById(R.id.txt_description)).getText().toString());
    }

    @Test
    public void theMoreLikeThisButtonShowsTheRecommendationsJsSends() throws Exception {
        ProgrammeDetailsActivity page = openProgrammePage();

        page.findViewById(R.id.btn_more_like_this).performClick();

        View list = page.findViewById(R.id.more_like_this_list);
        idleUntil(() -> texts(list).contains("Sequel"));
        // The texts are passed as the failure message, so a failed run shows what the list held.
        assertTrue(texts(list).toString(), texts(list).contains("Sequel"));
    }

    @Test
    public void closingTheRecommendationsLetsTheirPanelScrollAgain() throws Exception {
        ProgrammeDetailsActivity page = openProgrammePage();
        LockableScrollView panel = page.findViewById(R.id.lockable_scrollview);
        View list = page.findViewById(R.id.more_like_this_list);

        page.findViewById(R.id.btn_more_like_this).performClick();
        idleUntil(() -> texts(list).contains("Sequel"));
        // A second tap on the button closes the recommendations.
        page.findViewById(R.id.btn_more_like_this).performClick();
        // Waits until the list is no longer shown before checking the panel.
        idleUntil(() -> !list.isShown());

        assertTrue(panel.isScrollingEnabled());
    }

    @Test
    public void theHeroPlayButtonOpensThePlaybackOfTheProgrammeForASignedInViewer() throws Exception {
        ProgrammeDetailsActivity page = openProgrammePage();
        // Signed in before the tap, so no sign-in activity comes first.
        SignedInDownloads.signIn();

        page.findViewById(R.id.hero_play_btn_container).performClick();
        // Peek waits without consuming the intent; getNextStartedActivity then takes it.
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent playback = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayBackPreparationActivity.class.getName(), playback.getComponent().getClassName());
        // PARAM_PLAYER carries the VideoMetaData; its title comes from the film JS sent.
        VideoMetaData video = playback.getParcelableExtra("PARAM_PLAYER");
        assertEquals("Film", video.getTitle());
    }

    @Test
    public void aSignedOutViewerIsSentToSignInFirstAndItsSuccessThenOpensThePlayback() throws Exception {
        ProgrammeDetailsActivity page = openProgrammePage();

        page.findViewById(R.id.hero_play_btn_container).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(RNActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The sign-in screen is started for a result under request code 12. That result is fed
        // back below.
        assertEquals(12, signIn.requestCode);

        // The viewer is signed in before the result arrives, so the page finds a signed-in viewer
        // when it handles RESULT_OK.
        SignedInDownloads.signIn();
        shadowOf(page).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(PlayBackPreparationActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // Collects the text of a view and all its descendants, depth first with the parent before its
    // children. A ViewGroup that is not a TextView adds only its children's texts. The loop checks
    // the type on every round, so a plain View runs it zero times.
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Opens the programme's page from a tile on the main screen, and waits until JS's details show. */
    private ProgrammeDetailsActivity openProgrammePage() throws Exception {
        // Only getContentForPdp is answered and every other JS call is ignored. The second
        // argument is the endpoint, and the first is the request id handed back to receivedData.
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                asked.add(args.getString(1));
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                // Its HD stream plays on cast devices, with 5.1 sound in the default audio language.
                Map<String, Object> hd = Map.of("type", "HD", "availableDevices", List.of("CHROMECAST"),
                        "audioTracks", Map.of("eng", List.of("5.1")));
                Map<String, Object> film = Map.of("title", "Film", "director", "Ann Lee", "synopsisLong", "A long day.",
                        "isAvailable", true,
                        "deviceAvailability", List.of(hd), "recommendations", List.of(Map.of("title", "Sequel",
                                "endpoint", "/programme/43", "type", "ASSET/PROGRAMME")));
                // The answer is posted on the native modules queue thread, so it arrives
                // asynchronously, off the main looper.
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), Arguments.makeNativeMap(Map.of("result", film))));
            }
        });
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        // Cast is enabled before the main screen is built.
        CastManagerTest.enableCast(NowTVApp.getInstance());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ColorPalette palette = ColorPalette.builder().setPrimaryColor(1).setSecondaryColor(2).setTertiaryColor(3)
                .setQuaternaryColor(4).build();

        // The tile acts from the home screen, so the page's intent is read from home's started
        // activities.
        NowTVApp.getInstance().getActionProvider().provideActions().perform(CatalogItem.builder()
                .setType(ContentType.TYPE_ASSET_PROGRAMME).setTitle("Film").setEndpoint("/programme/42")
                .setColorPalette(palette).build(), home);
        Intent details = shadowOf(home).getNextStartedActivity();
        ProgrammeDetailsActivity page = Robolectric.buildActivity(ProgrammeDetailsActivity.class, details).setup().get();
        TextView directors = page.findViewById(R.id.txt_director_list);
        // contentEquals compares the CharSequence from getText without converting it.
        idleUntil(() -> "Ann Lee".contentEquals(directors.getText()));
        return page;
    }

    /** Lets the main thread's clock and the app's background work run on, for up to five seconds, until done. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, each time advancing the main looper's clock 50 ms and sleeping
        // 50 ms of real time so that other threads progress, which is about five seconds in all.
        // It returns quietly if the condition never holds, so callers assert afterwards.
        // SeriesDetailsTabletTest also uses it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
