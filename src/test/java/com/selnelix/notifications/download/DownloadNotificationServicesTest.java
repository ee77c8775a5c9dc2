package com.selnelix.notifications.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DownloadState;
import com.selnelix.downloads.model.DrmContentInfo;
import com.sky.vault.cipher.ShadowKeyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A download's progress notification runs in the foreground service that the app's notifier starts
 * for it; its cancel action, run by the cancel service, cancels the download queued on the started
 * app and tells JS to drop it from its store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DownloadNotificationServicesTest {

    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    @Test
    public void theProgressNotificationsCancelActionCancelsTheDownload() throws Exception {
        List<String> jsActions = Collections.synchronizedList(new ArrayList<>());
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("JSReduxModule.performAction".equals(module + "." + method)) {
                jsActions.add(args.getString(0) + " " + args.getMap(1).getString("contentId"));
            } else if ("RCTDeviceEventEmitter.emit".equals(module + "." + method) && "downloadUpdate".equals(args.getString(0))) {
                jsActions.add(args.getMap(1).getString("status"));
            }
        });
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();

        // A film's metadata as a details page sets it (no series title).
        DownloadAssetMetadata film = DownloadAssetMetadata.builder().contentId("film-42").title("Film")
                .category("MOVIES").landscapeUrl(sps.url() + "/hero.jpg")
                .portraitUrl(sps.url() + "/poster.jpg").build();
        SignedInDownloads.queue(app, film);
        while (shadowOf(app).getNextStartedService() != null) {
            // Services that the download has asked for so far.
        }

        // The download's progress, as the download manager's notifier (DownloadComponents) posts it.
        new DownloadNotifier(app).notifyInProgress(new DownloadNotification(app, DownloadContentInfo.builder().metadata(film)
                .drmContentInfo(DrmContentInfo.builder().state(DownloadState.DOWNLOADING).build()).isPlaying(false).build(), 42, false));
        Intent progress = shadowOf(app).getNextStartedService();
        assertEquals(DownloadsNotificationProgressService.class.getName(), progress.getComponent().getClassName());

        DownloadsNotificationProgressService service = Robolectric.buildService(DownloadsNotificationProgressService.class, progress)
                .create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Film", shadowOf(shown).getContentTitle().toString());
        assertEquals("42%", shadowOf(shown).getContentText().toString());

        jsActions.clear();
        List<String> cancelled = List.of("BOOKING_FAILED", "removeDownloadByContentId film-42");
        Intent cancel = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildService(DownloadsNotificationCancelService.class, cancel).create().get().onHandleIntent(cancel);
        for (int i = 0; i < 100 && !jsActions.containsAll(cancelled); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The download's record is cancelled (its update says so) and JS drops it from its store.
        assertTrue(jsActions.toString(), jsActions.containsAll(cancelled));
    }
}
