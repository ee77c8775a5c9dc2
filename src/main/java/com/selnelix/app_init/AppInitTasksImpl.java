/*
 * Runs startup in two phases built from AppInitFactory tasks. The essential phase sets up JS
 * services and then loads React config. The deferred phase runs independent tasks concurrently,
 * then applies settings and refreshes the homepage in order. On success it clears the feature
 * caches and resyncs notification registration. The essential phase reads the React context as
 * soon as initialiseEssentials is called, so a context must exist by then.
 */
package com.selnelix.app_init;

import android.app.Application;

import com.facebook.react.bridge.ReactContext;
import com.selnelix.NowTVApp;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.feature.Feature;
import com.selnelix.react.rnModule.RNInitialisationModule;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Application initialisation details
 * Split into essential initialisation and deferred initialisation.
 */
public class AppInitTasksImpl implements AppInitTasks {

    private NowTVApp app;
    private AppInitFactory initialiser;

    AppInitTasksImpl(Application application, AppInitFactory initialiser) {
        this.app = (NowTVApp) application;
        this.initialiser = initialiser;
    }

    @Override
    public Completable initialiseEssentials() {
        // createJsServicesInit runs now, not on subscription. andThen starts the config load only
        // after JS services complete.
        return this.createJsServicesInit().subscribeOn(Schedulers.io())
                .andThen(initialiser.createReactConfigTask().subscribeOn(Schedulers.io()));
    }

    @Override
    public Completable initialiseDeferred() {
        // Every task is built and subscribed when the returned Completable is subscribed, and
        // again on each later subscription.
        return Completable.create(emitter -> runInitialisation(emitter));
    }

    private void runInitialisation(CompletableEmitter emitter) {
        List<Completable> tasks = new ArrayList<>();
        tasks.add(initialiser.createNotificationTask().subscribeOn(Schedulers.io()));
        tasks.add(initialiser.createImageLoaderTask().subscribeOn(Schedulers.io()));
        tasks.add(initialiser.createHttpTask().subscribeOn(Schedulers.io()));
        tasks.add(initialiser.createReactServicesTask().subscribeOn(Schedulers.io()));
        tasks.add(initialiser.createBridgeTask().subscribeOn(Schedulers.io()));
        tasks.add(initialiser.createApptimizeTask().subscribeOn(Schedulers.io()));
        tasks.add(initialiser.createViewTask().subscribeOn(Schedulers.io()));
        tasks.add(initialiser.createAddToMyTvTask().subscribeOn(Schedulers.io()));
        tasks.add(initialiser.createWatchNowButtonTask().subscribeOn(Schedulers.io()));
        // This chain runs in sequence: the player facade and DRM on the main thread, then SPS and
        // the advertising ID on io, then downloads on the main thread, then SpsManager.initialize.
        // initialize() itself is called while this list is built; only its returned Completable
        // waits its turn.
        tasks.add(initialiser.createPlayerTask().subscribeOn(AndroidSchedulers.mainThread())
                .andThen(initialiser.createDrmTask().subscribeOn(AndroidSchedulers.mainThread()))
                .andThen(initialiser.createSpsTask().subscribeOn(Schedulers.io()))
                .andThen(initialiser.createAdvertisingIdTask().subscribeOn(Schedulers.io()))
                .andThen(initialiser.createDownloadsTask().subscribeOn(AndroidSchedulers.mainThread()))
                .andThen(app.getAppComponent().getSpsManager().initialize().subscribeOn(Schedulers.io())));
        tasks.add(initialiser.createReactDispatchTask().subscribeOn(Schedulers.io()));
        // merge runs the tasks concurrently and fails as soon as any of them errors, and then the
        // settings and homepage steps never run.
        Completable.merge(tasks)
                .andThen(initialiser.createSettingsTask().subscribeOn(Schedulers.io()))
                .andThen(initialiser.createHomepageRefreshTask().subscribeOn(Schedulers.io()))
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // The caches are cleared only after every task succeeds. On error they
                        // stay as they were and registration is not resynced.
                        Feature.clearCache();
                        DownloadFeature.clearCache();
                        resetSession();
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Returns null when React has not created a context yet, and callers then throw a
     * NullPointerException.
     */
    private ReactContext getReactContext() {
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Looks up RNInitialisationModule on the current context; the Completable it returns does the
     * JS-side setup.
     */
    private Completable createJsServicesInit() {
        return getReactContext().getNativeModule(RNInitialisationModule.class).initialiseJsServices();
    }

    /**
     * Resyncs notification registration once deferred startup has succeeded.
     */
    private void resetSession() {
        this.app.getNotificationManager().syncRegistration();
    }
}
