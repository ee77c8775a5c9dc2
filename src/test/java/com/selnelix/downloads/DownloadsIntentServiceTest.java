package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nds.vgdrm.api.generic.VGDrmFactory;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.sky.vault.cipher.ShadowKeyManager;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The download sync that the app's start asks for (DownloadsInit → DownloadsIntentService, SYNC_DOWNLOADS_ACTION), on
 * the same install (files directory, so the same download store and DRM catalogue) started again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DownloadsIntentServiceTest {

    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    /**
     * A download still arriving when the app's process ends: the next start's sync takes it up again (JS hears it
     * downloading before any more of it arrives), and it completes.
     */
    @Test
    public void syncAtTheNextStartTakesUpADownloadStillArriving() throws Exception {
        CountDownLatch released = new CountDownLatch(1);
        HttpServer origin = DownloadsFromJsTest.halfHeldOrigin(released);
        try {
            List<String> heard = Collections.synchronizedList(new ArrayList<>());
            Intent sync = queueThenStartAgain("DOWNLOADING", heard);

            runSync(sync);
            SignedInDownloads.idleUntil(() -> heard.contains("DOWNLOADING"));
            List<String> afterSync = new ArrayList<>(heard);
            released.countDown();
            SignedInDownloads.idleUntil(() -> heard.contains("COMPLETED"));

            assertEquals(List.of(List.of("DOWNLOADING"), "COMPLETED"), List.of(afterSync, heard.get(heard.size() - 1)));
        } finally {
            released.countDown();
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }

    /** A download that had completed when the process ended is left as it is by the next start's sync: none starts again. */
    @Test
    public void syncAtTheNextStartLeavesACompletedDownloadAlone() throws Exception {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        Intent sync = queueThenStartAgain("COMPLETED", heard);

        runSync(sync);
        settle(heard);

        assertEquals(List.of(List.of(), 1), List.of(heard, VGDrmFactory.getInstance().getVGDrmLocalCatalog().getTotalOfAssets()));
    }

    /**
     * Starts the app, queues a film until JS hears the download in the given status, ends the app's process and starts
     * the same install again (files directory: the download store and the DRM catalogue stay), JS keeping the statuses it
     * hears from then on in the given list; returns the sync intent of the new start, once the start has settled.
     */
    private Intent queueThenStartAgain(String status, List<String> heard) throws Exception {
        List<String> before = Collections.synchronizedList(new ArrayList<>());
        DownloadsFromJsTest.recordIdsOnJsSide(before);
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("film-42").title("Film").category("MOVIES")
                .landscapeUrl(sps.url() + "/hero.jpg").portraitUrl(sps.url() + "/poster.jpg").build());
        SignedInDownloads.idleUntil(() -> before.contains(status));
        settle(before);
        assertEquals(status, before.get(before.size() - 1));

        AppStart.stopJsSide();
        GlobalContext.INSTANCE.stopKoin();
        shadowOf(app).clearStartedServices();
        DownloadsFromJsTest.recordIdsOnJsSide(heard);
        AppStart.nextStarted(AppStart.startLauncher());
        Intent sync = shadowOf(app).getNextStartedService();
        while (sync != null && !"SYNC_DOWNLOADS_ACTION".equals(sync.getAction())) {
            sync = shadowOf(app).getNextStartedService();
        }
        settle(heard);
        heard.clear();
        return sync;
    }

    /** The service takes the intent as the system hands it over. */
    private static void runSync(Intent sync) {
        Robolectric.buildIntentService(DownloadsIntentService.class, sync).create().get().onHandleIntent(sync);
    }

    /** Lets the app run on until JS has heard nothing new for a second and a half (at most ten seconds). */
    private static void settle(List<String> heard) throws InterruptedException {
        int[] sizeAndQuietRounds = {heard.size(), 0};
        SignedInDownloads.idleUntil(() -> {
            sizeAndQuietRounds[1] = heard.size() == sizeAndQuietRounds[0] ? sizeAndQuietRounds[1] + 1 : 0;
            sizeAndQuietRounds[0] = heard.size();
            return sizeAndQuietRounds[1] > 10;
        });
    }
}
