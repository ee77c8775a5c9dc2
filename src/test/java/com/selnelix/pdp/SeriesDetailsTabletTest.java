package com.selnelix.pdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.view.activity.RNActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * On a tablet, a series tile on the main screen opens the series page, which lists the episodes JS
 * answers: in landscape in its two-pane form (seasons beside the episodes), in portrait in one column. A tap on an
 * available episode's picture plays the episode: the page opens the playback preparation of that episode, first
 * asking a signed-out viewer to sign in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SeriesDetailsTabletTest {

    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<MainActivity> homeScreen;
    private ActivityController<SeriesDetailsActivity> seriesScreen;

    @After
    public void tearDown() throws Exception {
        try {
            if (seriesScreen != null) {
                seriesScreen.pause().stop().destroy();
                homeScreen.stop().destroy();
            }
            // A viewer may have signed in; the SPS client is signed out again, as a start finds it.
            NowTVApp.getInstance().getAppComponent().getSpsManager().saveWebOAuthToken("");
        } finally {
            AppStart.stopJsSide();
            GlobalContext.INSTANCE.stopKoin();
        }
    }

    @Test
    public void aSeriesTileOpensTheSeriesPageListingJsEpisodesBesideItsSeasons() throws Exception {
        SeriesDetailsActivity page = openSeriesPage();
        RecyclerView episodes = page.findViewById(R.id.episode_list);
        RecyclerView seasons = page.findViewById(R.id.season_list);

        assertEquals(List.of("/series/coast"), asked);
        assertEquals("Pilot", ((TextView) episodes.findViewById(R.id.txt_episode_title)).getText().toString());
        assertEquals(View.VISIBLE, episodes.getVisibility());
        assertEquals(1, seasons.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.pdp_loading_view).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-port")
    public void onATabletInPortraitTheSeriesPageListsJsEpisodes() throws Exception {
        RecyclerView episodes = openSeriesPage().findViewById(R.id.episode_list);

        assertEquals("Pilot", ((TextView) episodes.findViewById(R.id.txt_episode_title)).getText().toString());
    }

    @Test
    public void signedOutAnEpisodesTapAsksForSignInAndOnceSignedInPlaysTheEpisode() throws Exception {
        SeriesDetailsActivity page = openSeriesPage();

        pilotsPicture(page).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
        ShadowActivity.IntentForResult playedBeforeSignIn = shadowOf(page).peekNextStartedActivityForResult();
        SignedInDownloads.signIn();
        shadowOf(page).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult playback = shadowOf(page).getNextStartedActivityForResult();

        assertEquals(List.of(RNActivity.class.getName(), 12), List.of(signIn.intent.getComponent().getClassName(), signIn.requestCode));
        assertNull(playedBeforeSignIn);
        assertPlaysPilot(playback);
    }

    @Test
    public void signedInAnEpisodesTapPlaysTheEpisode() throws Exception {
        SeriesDetailsActivity page = openSeriesPage();
        SignedInDownloads.signIn();

        pilotsPicture(page).performClick();

        assertPlaysPilot(shadowOf(page).getNextStartedActivityForResult());
    }

    /** The page opened the playback preparation (resuming where the viewer left off) of the series' episode Pilot. */
    private static void assertPlaysPilot(ShadowActivity.IntentForResult playback) {
        VideoMetaData video = playback.intent.getParcelableExtra("PARAM_PLAYER");
        assertEquals(Arrays.asList(PlayBackPreparationActivity.class.getName(), 11, true, "ep-1", "Pilot", "/series/coast"),
                Arrays.asList(playback.intent.getComponent().getClassName(), playback.requestCode,
                        playback.intent.getBooleanExtra("ALWAYS_PLAY_VOD_FROM_RESUME", false),
                        video.getAssetId(), video.getTitle(), video.getSeriesEndpoint()));
    }

    /**
     * JS answers the series page's request with a series of one available episode, Pilot, and a series tile on the
     * main screen opens the page; waits until the episode shows and returns the page.
     */
    private SeriesDetailsActivity openSeriesPage() throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                asked.add(args.getString(1));
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                JavaOnlyMap episode = JavaOnlyMap.of("title", "Pilot", "episodeNumber", 1, "seasonNumber", 1,
                        "identifier", "e1", "endpoint", "/episode/1", "contentId", "ep-1", "isAvailable", true);
                JavaOnlyMap season = JavaOnlyMap.of("identifier", "s1", "seasonNumber", 1, "title", "Season 1",
                        "episodes", JavaOnlyArray.of(episode));
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), JavaOnlyMap.of("result", JavaOnlyMap.of(
                                "title", "Coast", "seasons", JavaOnlyArray.of(season), "numberOfEpisodes", 1))));
            }
        });
        homeScreen = Robolectric.buildActivity(MainActivity.class, AppStart.nextStarted(AppStart.startLauncher())).setup();
        ColorPalette palette = ColorPalette.builder().setPrimaryColor(1).setSecondaryColor(2).setTertiaryColor(3)
                .setQuaternaryColor(4).build();

        NowTVApp.getInstance().getActionProvider().provideActions().perform(CatalogItem.builder()
                .setType(ContentType.TYPE_CATALOGUE_SERIES).setTitle("Coast").setEndpoint("/series/coast")
                .setColorPalette(palette).build(), homeScreen.get());
        Intent details = shadowOf(homeScreen.get()).getNextStartedActivity();
        shadowOf(homeScreen.get()).clearNextStartedActivities();
        homeScreen.pause(); // as on a device, the home screen pauses when the series page comes up
        seriesScreen = Robolectric.buildActivity(SeriesDetailsActivity.class, details).setup();
        RecyclerView episodes = seriesScreen.get().findViewById(R.id.episode_list);
        ProgrammeDetailsActivityTest.idleUntil(() -> episodes.findViewById(R.id.txt_episode_title) != null);
        return seriesScreen.get();
    }

    /** The picture of the series' one episode, Pilot, which plays the episode. */
    private static View pilotsPicture(SeriesDetailsActivity page) {
        return page.<RecyclerView>findViewById(R.id.episode_list).findViewById(R.id.img_frame);
    }
}
