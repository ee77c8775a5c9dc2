/*
 * Robolectric test that starts the app, signs a user in and queues two downloads, one in the KIDS
 * category and one in MOVIES. It then opens the kids downloads activity and checks that its list
 * shows only the kids download. The list fills asynchronously, so the test advances the main
 * looper in steps until the adapter reports rows. It then measures and lays out the RecyclerView
 * by hand so that the first row exists as a child view for the title check.
 */
package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.sky.online.R;

/** The kids downloads screen lists the stored downloads of the kids categories that JS's configuration names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class KidsDownloadsListTest {

    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    @Test
    public void theKidsDownloadsListShowsOnlyTheKidsDownloads() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        // Only this download has the KIDS category, so it is the single row expected, and its
        // series title is what the row must show.
        SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("kids-7").title("Bath time")
                .seriesTitle("Ducks").episodeNumber(7).category("KIDS").landscapeUrl(sps.url() + "/hero.jpg")
                .portraitUrl(sps.url() + "/poster.jpg").build());
        SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("film-42").title("Film")
                .category("MOVIES").landscapeUrl(sps.url() + "/hero.jpg").portraitUrl(sps.url() + "/poster.jpg").build());

        ActivityController<KidsMyDownloadsActivity> screen = Robolectric.buildActivity(KidsMyDownloadsActivity.class,
                KidsMyDownloadsActivity.createIntent(app)).setup();
        RecyclerView list = screen.get().findViewById(R.id.list);
        // Waits at most 100 rounds. Each round moves the looper clock 100 ms and sleeps 50 ms of
        // real time for background threads, about 10 s of simulated time in all. It stops as soon
        // as an adapter with at least one row exists.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then gives the list a 1080 by
        // 1920 area so its rows are bound as children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ducks", ((TextView) list.getChildAt(0).findViewById(R.id.kids_downloads_item_series_title)).getText().toString());
        assertEquals(View.GONE, screen.get().findViewById(R.id.my_downloads_empty_title).getVisibility());
        screen.pause().stop().destroy();
        // The downloads' licence renewals end on the main thread: they finish before the test does.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
