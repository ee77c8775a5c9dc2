/*
 * Drives the app through a launcher start, a sign-in and one queued download, then opens the main
 * screen and sends the DRM SDK's queue-state broadcast for a queue suspended for insufficient
 * storage. The test runs the main looper until the screen's fragment manager holds the simple
 * alert dialog, then reads the dialog's title and message views. queueState builds the broadcast
 * both for the test and for the teardown. The teardown sends the active state so that a later test
 * does not begin with a suspended queue.
 */
package com.selnelix.downloads.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nds.vgdrm.api.download.VGDrmDownloader;
import com.nds.vgdrm.api.generic.VGDrmSourceType;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.SignedInDownloads;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The DRM downloader suspends its download queue for lack of storage while the main screen is in front: the
 * screen shows the storage error (DRM queue broadcast → VGDRMEventReceiver → DownloadErrorPresenter).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DownloadQueueSuspendedTest {

    /**
     * The rule's url() is the base that the queued asset's artwork URLs are built on.
     */
    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    /**
     * Set only once sign-in has returned, so it stays null when the test fails before that point.
     */
    private NowTVApp app;

    /** The DRM downloader's queue runs again (the receivers keep the last queue state they heard). */
    @After
    public void queueActiveAgain() {
        // Skips the reset when the test never signed in, because LocalBroadcastManager needs the
        // app as its context.
        if (app != null) {
            // sendBroadcastSync delivers before the method returns, so the receivers hold the
            // active state before the next test starts; the active state carries a null suspend
            // reason.
            LocalBroadcastManager.getInstance(app).sendBroadcastSync(queueState(VGDrmDownloader.VGDrmQueueState.VGDRM_ACTIVE, null));
        }
    }

    @Test
    public void aQueueSuspendedForStorageShowsTheStorageError() throws Exception {
        // nextStarted returns the intent that the launcher started, so MainActivity is built from
        // the same intent the app itself would use.
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        app = SignedInDownloads.signIn();
        // Queues one movie asset under the signed-in user before the main screen opens.
        SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("film-42").title("Film").category("MOVIES")
                .landscapeUrl(sps.url() + "/hero.jpg").portraitUrl(sps.url() + "/poster.jpg").build());
        // setup() creates, starts and resumes the activity, so it is in front when the broadcast
        // arrives.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
        try {
            // sendBroadcast delivers later on the main looper, which is why the next line waits
            // instead of checking at once.
            LocalBroadcastManager.getInstance(app).sendBroadcast(queueState(VGDrmDownloader.VGDrmQueueState.VGDRM_SUSPENDED,
                    VGDrmDownloader.VGDrmQueueSuspendReason.VGDRM_INSUFFICIENT_STORAGE));
            // Idles until the dialog fragment is found by its tag; without this wait the lookup
            // below would return null.
            SignedInDownloads.idleUntil(() -> home.get().getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG) != null);
            // Runs the pending fragment transactions so the dialog fragment has created its dialog
            // before getDialog is called.
            home.get().getSupportFragmentManager().executePendingTransactions();
            AlertDialog dialog = (AlertDialog) ((DialogFragment) home.get().getSupportFragmentManager()
                    .findFragmentByTag(SimpleAlertDialog.TAG)).getDialog();

            // Both texts go into one list, so a mismatch reports title and message together; the
            // message is expected to end with ERROR_THROWN_DISK_FULL.
            assertEquals(List.of("Downloads sps error title storage", "Downloads sps error message storage ERROR_THROWN_DISK_FULL"), List.of(
                    String.valueOf(((TextView) dialog.findViewById(R.id.alertTitle)).getText()),
                    String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText())));
        } finally {
            // Runs even when the wait or the assertion fails, so the activity always goes through
            // pause, stop and destroy.
            home.pause().stop().destroy();
        }
    }

    /** The DRM SDK's broadcast of its download queue's state. */
    private static Intent queueState(VGDrmDownloader.VGDrmQueueState state, VGDrmDownloader.VGDrmQueueSuspendReason reason) {
        // The intent action and category must match what the receivers filter on, or the broadcast
        // is never delivered.
        Intent intent = new Intent("com.nds.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intent.addCategory("com.nds.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_QUEUE_STATE_CHANGED");
        // The queue type the test declares is OTT HLS.
        intent.putExtra("downloadQueueType", VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS);
        intent.putExtra("downloadQueueState", state);
        // The reason is null for states other than suspended, as the teardown's active broadcast
        // shows.
        intent.putExtra("downloadQueueSuspendReason", reason);
        return intent;
    }
}
