/*
 * Robolectric tests of the kids downloads activity, each starting from openWithOneKidsDownload,
 * which must run first because it sets the screen and list fields that the other helpers read. A
 * test clicks the row, finds the warning through shownDialog and presses one of its buttons. It
 * then advances the main looper with SignedInDownloads.idleUntil until the expected activity start
 * or dialog removal happens. Started activities are read from the Robolectric shadow, where
 * getNextStartedActivity consumes each intent. After a dialog, layOut runs again before the next
 * click so the row is present as a child view. The PIN test changes the account's stored rating,
 * and tearDown puts it back.
 */
package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.TrackedHits;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.services.ReactModules;
import com.selnelix.view.activity.KidsMyDownloadsActivity;
import com.selnelix.view.activity.ParentalPinRNActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;
import com.sky.skyid.react.RNUserCredentialStorageModule;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * On the kids downloads screen, which lists the downloads of the kids categories that JS's configuration names, a
 * listed download plays once the user has continued past the one-time playback warning (tracked as its continue click;
 * cancelled, it plays nothing and warns again; rated for the account's parental level, it asks for the PIN and plays once
 * the PIN screen answers that the PIN is right), and a
 * download deleted in delete mode is removed and the list is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class KidsMyDownloadsScreenTest {

    /**
     * Creates the local SPS server whose URL feeds the artwork links. After each test it signs out
     * and stops the JS side, Koin and the server.
     */
    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    /**
     * Captures the app's analytics hits between plant and uproot; only the first test plants it.
     */
    private final TrackedHits tracker = new TrackedHits();
    private ActivityController<KidsMyDownloadsActivity> screen;
    private AccountInfo account;
    /**
     * The rating read before the PIN test changes it. In the other tests account stays null, so
     * tearDown leaves the rating alone.
     */
    private String levelBefore;
    private RecyclerView list;

    @After
    public void tearDown() {
        tracker.uproot();
        if (account != null) {
            // The account store outlives the test in the vault's process-wide instance.
            account.saveRating(levelBefore);
        }
    }

    @Test
    public void aKidsDownloadPlaysAfterTheOneTimeWarning() throws Exception {
        openWithOneKidsDownload();

        list.getChildAt(0).performClick();
        AlertDialog warning = shownDialog();
        String message = ((TextView) warning.findViewById(android.R.id.message)).getText().toString();
        // Read, and so consumed, before continuing: null shows that the click alone started
        // nothing.
        Intent beforeContinuing = shadowOf(screen.get()).getNextStartedActivity();
        // Planted just before the continue click so that the awaited hit comes from that click.
        tracker.plant();
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedInDownloads.idleUntil(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent played = shadowOf(screen.get()).getNextStartedActivity();
        Map<?, ?> continued = tracker.await("trackAction DOWNLOAD_PLAYOUT_CONTINUE ");
        // The next time, the download plays without the warning.
        layOut();
        list.getChildAt(0).performClick();
        // Read without any idling, so the test expects the second click to start playback within
        // the click itself.
        Intent playedAgain = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop().destroy();

        assertEquals(ReactModules.getLocaliser().getLabel(screen.get().getResources(),
                R.array.kids_downloads_playback_warning_message), message);
        assertNull(beforeContinuing);
        assertEquals(PlayBackPreparationActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("kids-7", ((VideoMetaData) played.getParcelableExtra("PARAM_PLAYER")).getContentId());
        assertEquals(PlayBackPreparationActivity.class.getName(), playedAgain.getComponent().getClassName());
        // The map's text is the failure message, and comparing both values as one list reports
        // them together.
        assertEquals(continued.toString(), List.of("downloads|my downloads||continue|click", "kids:downloads"),
                List.of(continued.get("linkDetails"), continued.get("playOrigin")));
    }

    @Test
    public void aKidsDownloadRatedForTheParentalLevelAsksForThePinAndPlaysOnceItIsRight() throws Exception {
        openWithOneKidsDownload();
        account = NowTVApp.getInstance().getIdProvider().getAccountInfo();
        // Saved before JS sets the rating to 12, the same value as the download's certificate.
        levelBefore = account.getRating();
        // JS stores the account's parental level.
        CatalystInstance js = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getCatalystInstance();
        ((RNUserCredentialStorageModule) js.getNativeModule(ModuleNameResolver.resolve(RNUserCredentialStorageModule.class)))
                .updateParentalControlSettings(JavaOnlyMap.of("rating", "12"), new PromiseImpl(a -> { }, a -> { }));

        list.getChildAt(0).performClick();
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedInDownloads.idleUntil(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent pin = shadowOf(screen.get()).getNextStartedActivity();
        // Delivers the PIN screen's answer as RESULT_OK with IS_VALID_PIN true; the play intent is
        // then read with no idling.
        shadowOf(screen.get()).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("IS_VALID_PIN", true));
        Intent played = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop().destroy();

        // The PIN screen gets 12 as its certificate extra, which is the value of both the
        // download's certificate and the stored rating.
        assertEquals(List.of(ParentalPinRNActivity.class.getName(), "12"),
                List.of(pin.getComponent().getClassName(), pin.getStringExtra("certificate")));
        assertNotNull("the right PIN played nothing", played);
        assertEquals("kids-7", ((VideoMetaData) played.getParcelableExtra("PARAM_PLAYER")).getContentId());
    }

    @Test
    public void cancellingTheWarningPlaysNothingAndWarnsAgainNextTime() throws Exception {
        openWithOneKidsDownload();

        list.getChildAt(0).performClick();
        shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Waits until the dismissed dialog's fragment is gone, so the next shownDialog finds the
        // new warning and not the old one.
        SignedInDownloads.idleUntil(() -> screen.get().getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG) == null);
        layOut();
        list.getChildAt(0).performClick();
        AlertDialog warningAgain = shownDialog();
        // Null because neither the cancel nor the second click, which warned again, started an
        // activity.
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop().destroy();

        assertNull(started);
        assertEquals(ReactModules.getLocaliser().getLabel(screen.get().getResources(),
                R.array.kids_downloads_playback_warning_message),
                ((TextView) warningAgain.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void deletingTheLastKidsDownloadReloadsTheListIntoItsEmptyState() throws Exception {
        openWithOneKidsDownload();
        TextView empty = screen.get().findViewById(R.id.my_downloads_empty_title);
        // Recorded while the row is listed; GONE is expected here.
        int emptyStateWhileListed = empty.getVisibility();

        // The header's right button turns delete mode on; the row then asks to delete its download.
        screen.get().findViewById(R.id.kids_right_button_container_main).performClick();
        // Runs the work posted by the header click so that delete mode is on before the rows are
        // laid out again.
        shadowOf(Looper.getMainLooper()).idle();
        layOut();
        list.getChildAt(0).performClick();
        // In this delete dialog the negative button is the one that deletes, as the test then
        // expects an empty list.
        shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The wait ends once the empty title has text, which the assertions below expect to be the
        // localised empty-state label.
        SignedInDownloads.idleUntil(() -> empty.getText().length() > 0);

        assertEquals(ReactModules.getLocaliser().getLabel(screen.get().getResources(), R.array.kids_my_downloads_empty_title),
                empty.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(emptyStateWhileListed, empty.getVisibility()));
        screen.pause().stop().destroy();
    }

    /** On the started app, the signed-in user's kids download is stored and the screen lists it. */
    private void openWithOneKidsDownload() throws Exception {
        AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        // Certificate 12 matches the rating the PIN test stores, and the KIDS category puts the
        // download on this screen.
        SignedInDownloads.queue(app, DownloadAssetMetadata.builder().contentId("kids-7").title("Bath time")
                .seriesTitle("Ducks").episodeNumber(7).category("KIDS").certificate("12")
                .landscapeUrl(sps.url() + "/hero.jpg").portraitUrl(sps.url() + "/poster.jpg").build());
        screen = Robolectric.buildActivity(KidsMyDownloadsActivity.class, KidsMyDownloadsActivity.createIntent(app)).setup();
        list = screen.get().findViewById(R.id.list);
        // Waits for exactly one row, the queued download.
        SignedInDownloads.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layOut();
    }

    /**
     * Measures with UNSPECIFIED specs and lays the list out on 1080 by 1920, so the RecyclerView
     * binds its rows as child views that getChildAt(0) returns.
     */
    private void layOut() {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Runs pending fragment transactions first, since showing a DialogFragment commits
     * asynchronously. It fails with a NullPointerException if no fragment has the
     * SimpleAlertDialog tag, and it casts the dialog to AlertDialog.
     */
    private AlertDialog shownDialog() {
        screen.get().getSupportFragmentManager().executePendingTransactions();
        return (AlertDialog) ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(SimpleAlertDialog.TAG)).getDialog();
    }
}
