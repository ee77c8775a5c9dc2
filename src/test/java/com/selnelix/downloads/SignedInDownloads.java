package com.selnelix.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.PromiseImpl;
import com.selnelix.AppStart;
import com.selnelix.NowTVApp;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.feature.Feature;
import com.selnelix.react.rnModule.RNPreferencesModule;
import com.selnelix.react.util.ModuleNameResolver;
import com.sky.skyid.react.RNUserCredentialStorageModule;

import io.reactivex.observers.TestObserver;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.koin.core.context.GlobalContext;

import standin.sps.LocalSpsServer;

/**
 * For the download tests on the started app (a rule): the SPS stand-in at the SPS host of the start
 * command's configuration, a user that JS signs in with downloads on, and a queued download.
 */
public final class SignedInDownloads extends ExternalResource {

    private LocalSpsServer server;

    @Override
    protected void before() throws IOException {
        System.setProperty("sps.server.port", "19099");
        server = new LocalSpsServer();
    }

    public String url() {
        return server.getUrl();
    }

    /** On the started app, JS stores the feature toggles (downloads on) and signs the user in. */
    public static NowTVApp signIn() throws InterruptedException {
        NowTVApp app = NowTVApp.getInstance();
        CatalystInstance js = storeFeatureToggles(app, "{\"downloads\":true}");
        List<Object> signedIn = Collections.synchronizedList(new ArrayList<>());
        ((RNUserCredentialStorageModule) js.getNativeModule(ModuleNameResolver.resolve(RNUserCredentialStorageModule.class)))
                .addOAuthToken("anna", "web-token-of-anna", new PromiseImpl(a -> signedIn.add(true), a -> signedIn.add(false)));
        for (int i = 0; i < 200 && signedIn.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return app;
    }

    /** On the started app, JS stores the feature toggles (JSON) that the features read; returns JS's bridge. */
    public static CatalystInstance storeFeatureToggles(NowTVApp app, String toggles) {
        CatalystInstance js = app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        ((RNPreferencesModule) js.getNativeModule(ModuleNameResolver.resolve(RNPreferencesModule.class)))
                .setString(toggles, "featureToggles");
        Feature.clearCache();
        DownloadFeature.clearCache();
        return js;
    }

    /** Queues the download as a details page does, and waits until the download manager has taken it. */
    public static void queue(NowTVApp app, DownloadAssetMetadata metadata) throws InterruptedException {
        TestObserver<Boolean> queued = app.getDownloadsObservable().flatMap(manager -> manager.enqueueDownload(metadata))
                .take(1).test();
        for (int i = 0; i < 400 && queued.valueCount() == 0 && queued.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        queued.assertNoErrors().assertValue(true);
    }

    /** Lets the main thread's clock and the app's background work run on, for up to ten seconds, until done. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Leaves the process as a start finds it: the SPS client signed out, no JS side, no Koin, no server
     * (all of them released even when signing out fails, as it does where the start left SPS uninitialised).
     */
    @Override
    protected void after() {
        try {
            NowTVApp.getInstance().getAppComponent().getSpsManager().saveWebOAuthToken("");
        } finally {
            AppStart.stopJsSide();
            GlobalContext.INSTANCE.stopKoin();
            server.stop();
            System.clearProperty("sps.server.port");
        }
    }
}
