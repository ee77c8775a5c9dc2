package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.services.ReactModules;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * On the kids downloads screen, which lists the downloads of the kids categories that JS's
 * configuration names, a download deleted in delete mode is removed and the list is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class KidsDownloadDeletionTest {

    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    @Test
    public void deletingTheLastKidsDownloadReloadsTheListIntoItsEmptyState() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("kids-7").title("Bath time")
                .seriesTitle("Ducks").episodeNumber(7).category("KIDS").landscapeUrl(sps.url() + "/hero.jpg")
                .portraitUrl(sps.url() + "/poster.jpg").build());
        ActivityController<KidsMyDownloadsActivity> screen = Robolectric.buildActivity(KidsMyDownloadsActivity.class,
                KidsMyDownloadsActivity.moveToPlayerTaskFront(app)).setup();
        RecyclerView list = screen.get().findViewById(R.id.list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView empty = screen.get().findViewById(R.id.my_downloads_empty_title);
        int emptyStateWhileListed = empty.getVisibility();

        // The header's right button turns delete mode on; the row then asks to delete its download.
        screen.get().findViewById(R.id.kids_right_button_container_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        screen.get().getSupportFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag(SimpleAlertDialog.TAG)).getDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> empty.getText().length() > 0);

        assertEquals(ReactModules.getBridgeModule().getLabel(screen.get().getResources(), R.array.kids_my_downloads_empty_title),
                empty.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(emptyStateWhileListed, empty.getVisibility()));
        screen.pause().stop().destroy();
    }

    /** Lets the main thread's clock and the app's background work run on, for up to ten seconds, until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
