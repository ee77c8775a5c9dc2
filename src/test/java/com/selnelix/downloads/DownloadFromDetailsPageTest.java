package com.selnelix.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.analytics.TrackedHits;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.downloads.database.realm.DownloadsRealmStore;
import com.selnelix.downloads.database.realm.RealmDownloadDao;
import com.selnelix.downloads.database.realm.model.DownloadItem2;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.pdp.ProgrammeDetailsActivity;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.view.activity.MainActivity;
import com.sky.vault.cipher.ShadowKeyManager;

import de.sky.online.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The download button of a downloadable programme's details page queues the programme for the signed-in user, and
 * the analytics track it as the film's download start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowKeyManager.class)
public class DownloadFromDetailsPageTest {

    @Rule
    public final SignedInDownloads sps = new SignedInDownloads();

    private final TrackedHits tracker = new TrackedHits();

    @After
    public void tearDown() {
        tracker.uproot();
    }

    @Test
    public void theDownloadButtonQueuesTheProgramme() throws Exception {
        List<String> updates = Collections.synchronizedList(new ArrayList<>());
        AppStart.playJsSide((instance, module, method, arguments) -> {
            ReadableArray args = (ReadableArray) arguments;
            if ("RCTDeviceEventEmitter.emit".equals(module + "." + method) && "downloadUpdate".equals(args.getString(0))) {
                updates.add(args.getMap(1).getString("status"));
            }
            if ("JSDispatcherModule.getContentForPdp".equals(module + "." + method)) {
                RNRequestDispatcherModule dispatcher = (RNRequestDispatcherModule) instance.getNativeModule(
                        ModuleNameResolver.resolve(RNRequestDispatcherModule.class));
                Map<String, Object> film = Map.of("title", "Film", "director", "Ann Lee", "contentId", "film-42",
                        "downloadable", true, "portraitUrl", sps.url() + "/poster.jpg", "landscapeUrl", sps.url() + "/hero.jpg");
                instance.getReactQueueConfiguration().getNativeModulesQueueThread().runOnQueue(() ->
                        dispatcher.receivedData(args.getInt(0), Arguments.makeNativeMap(Map.of("result", film))));
            }
        });
        Intent main = AppStart.nextStarted(AppStart.startLauncher());
        NowTVApp app = SignedInDownloads.signIn();
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity home = homeScreen.get();
        ColorPalette palette = ColorPalette.builder().setPrimaryColor(1).setSecondaryColor(2).setTertiaryColor(3)
                .setQuaternaryColor(4).build();
        app.getEventLogger().provideActions().perform(CatalogItem.builder().setType(ContentType.TYPE_ASSET_PROGRAMME)
                .setTitle("Film").setEndpoint("/programme/42").setColorPalette(palette).build(), home);
        Intent details = shadowOf(home).getNextStartedActivity();
        homeScreen.pause(); // as on a device, the home screen pauses when the details page comes up
        ActivityController<ProgrammeDetailsActivity> pageScreen = Robolectric.buildActivity(ProgrammeDetailsActivity.class, details).setup();
        ProgrammeDetailsActivity page = pageScreen.get();
        TextView directors = page.findViewById(R.id.txt_director_list);
        idleUntil(() -> "Ann Lee".contentEquals(directors.getText()));

        tracker.plant();
        page.findViewById(R.id.icon_download_progress).performClick();
        idleUntil(() -> updates.contains("COMPLETED"));
        Map<?, ?> start = tracker.await("trackAction DOWNLOAD_START ");
        DownloadItem2 stored = new RealmDownloadDao(new DownloadsRealmStore()).findByContentId("film-42");
        // The screens close, as they do when the app's process ends: left resumed, they would go on showing this app's
        // in-app message, whose layout request (its frame never comes) holds back the main thread's messages of later tests.
        pageScreen.pause().stop().destroy();
        homeScreen.stop().destroy();

        assertTrue(updates.toString(), updates.contains("COMPLETED"));
        assertNotNull(stored);
        assertEquals(start.toString(), List.of("downloads|details||film|click", "film||", "download|start|"),
                List.of(start.get("linkDetails"), start.get("videoTitle"), start.get("downloadFeature")));
    }

    /** Lets the main thread's clock and the app's background work run on, for up to ten seconds, until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
