package com.selnelix.notifications.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.DownloadsFromJsTest;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.sky.vault.cipher.ShadowKeyManager;

import com.sun.net.httpserver.HttpServer;

import io.reactivex.observers.TestObserver;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A download queued on the started app runs to its end (the DRM downloader's broadcasts, the stored
 * record); the download manager shows its progress and announces it in the app and in the system's
 * notifications, by the titles that the stored record keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DownloadEventMessagesTest {

    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    @Test
    public void aFinishedEpisodeIsAnnouncedWithItsSeriesSeasonAndEpisode() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        TestObserver<DownloadNotification> shown = app.getDownloadsObservable().take(1)
                .flatMap(manager -> manager.getNotificationPresenter().get()).test();

        // The content arrives in two halves, the second once the progress notification is shown: a download's
        // progress is read when its broadcast is handled, and a content of no length would be complete by then.
        CountDownLatch progressShown = new CountDownLatch(1);
        HttpServer origin = DownloadsFromJsTest.halfHeldOrigin(progressShown);
        try {
            SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("ep-5").title("Pilot")
                    .seriesTitle("Show").seasonNumber(2).episodeNumber(5).category("DRAMA").landscapeUrl(sps.url() + "/hero.jpg").portraitUrl(sps.url() + "/poster.jpg").build());

            // The progress notification while it runs, the in-app message and the system's notification of the finished download.
            Notification progress = null;
            for (int i = 0; i < 200 && progress == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
                    if (DownloadsNotificationProgressService.class.getName().equals(started.getComponent().getClassName())) {
                        progress = started.getParcelableExtra("de.sky.online.notification.message");
                    }
                }
            }
            progressShown.countDown();
            NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 200 && (shown.valueCount() == 0 || shadowOf(system).size() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("Show S2 E5", shadowOf(progress).getContentTitle().toString());
            assertEquals("Show S2 E5 has downloaded", shown.values().get(0).getMessage());
            List<Notification> posted = shadowOf(system).getAllNotifications();
            assertEquals("Show S2 E5", shadowOf(posted.get(0)).getContentTitle().toString());
        } finally {
            progressShown.countDown();
            origin.stop(0);
            System.clearProperty("sps.stream.origin");
        }
    }
}
