package com.selnelix.pdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On a tablet, a series tile on the main screen opens the series page, which lists the episodes JS
 * answers: in landscape in its two-pane form (seasons beside the episodes), in portrait in one column.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class SeriesDetailsTabletTest {

    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    @After
    public void tearDown() throws Exception {
        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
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

    /** Opens the series page from a series tile on the main screen, and waits until JS's first episode shows. */
    private SeriesDetailsActivity openSeriesPage() throws Exception {
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                asked.add(args.getString(1));
                RNRequestDispatcherModule dispatcher = instance.getNativeModule(RNRequestDispatcherModule.class);
                JavaOnlyMap episode = JavaOnlyMap.of("title", "Pilot", "episodeNumber", 1, "seasonNumber", 1,
                        "identifier", "e1", "endpoint", "/episode/1");
                JavaOnlyMap season = JavaOnlyMap.of("identifier", "s1", "seasonNumber", 1, "title", "Season 1",
                        "episodes", JavaOnlyArray.of(episode));
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), JavaOnlyMap.of("result", JavaOnlyMap.of(
                                "title", "Coast", "seasons", JavaOnlyArray.of(season), "numberOfEpisodes", 1))));
            }
        });
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                AppStart.nextStarted(AppStart.startLauncher())).setup().get();
        ColorPalette palette = ColorPalette.builder().setPrimaryColor(1).setSecondaryColor(2).setTertiaryColor(3)
                .setQuaternaryColor(4).build();

        NowTVApp.getInstance().getEventLogger().provideActions().perform(CatalogItem.builder()
                .setType(ContentType.TYPE_CATALOGUE_SERIES).setTitle("Coast").setEndpoint("/series/coast")
                .setColorPalette(palette).build(), home);
        Intent details = shadowOf(home).getNextStartedActivity();
        SeriesDetailsActivity page = Robolectric.buildActivity(SeriesDetailsActivity.class, details).setup().get();
        RecyclerView episodes = page.findViewById(R.id.episode_list);
        ProgrammeDetailsActivityTest.idleUntil(() -> episodes.findViewById(R.id.txt_episode_title) != null);
        return page;
    }
}
