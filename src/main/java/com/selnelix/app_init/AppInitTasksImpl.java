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
        // The React context and its RNInitialisationModule are looked up when this method is
        // called, not on subscription, so a current React context must already exist.
        return this.createJsServicesInit().b(Schedulers.b())
                .b(initialiser.createReactTimeTask().b(Schedulers.b()));
    }

    @Override
    public Completable initialiseDeferred() {
        // Wrapped in create so the task list is built only on subscription, and afresh on each
        // one.
        return Completable.create(emitter -> runInitialisation(emitter));
    }

    private void runInitialisation(CompletableEmitter emitter) {
        List<Completable> tasks = new ArrayList<>();
        tasks.add(initialiser.createMyTvTask().b(Schedulers.b()));
        tasks.add(initialiser.createImageLoaderTask().b(Schedulers.b()));
        tasks.add(initialiser.createHttpTask().b(Schedulers.b()));
        tasks.add(initialiser.createReactServicesTask().b(Schedulers.b()));
        tasks.add(initialiser.createBridgeTask().b(Schedulers.b()));
        tasks.add(initialiser.createApptimizeTask().b(Schedulers.b()));
        tasks.add(initialiser.createViewTask().b(Schedulers.b()));
        tasks.add(initialiser.createAddToMyTvTask().b(Schedulers.b()));
        tasks.add(initialiser.createContentTask().b(Schedulers.b()));
        // These six steps form one list entry, chained in this order. getAppComponent() for the
        // last step is read while the list is built, so it sees the component set before
        // subscription, not one set by the view task.
        tasks.add(initialiser.createPlayerTask().b(AndroidSchedulers.mainThread())
                .b(initialiser.createCacheTask().b(AndroidSchedulers.mainThread()))
                .b(initialiser.createSpsTask().b(Schedulers.b()))
                .b(initialiser.createConfigTask().b(Schedulers.b()))
                .b(initialiser.createDownloadsTask().b(AndroidSchedulers.mainThread()))
                .b(app.getAppComponent().getSpsApi().initialise().b(Schedulers.b())));
        tasks.add(initialiser.createFeatureFlagsTask().b(Schedulers.b()));
        Completable.a(tasks)
                .b(initialiser.createSettingsTask().b(Schedulers.b()))
                .b(initialiser.createWipTask().b(Schedulers.b()))
                .b(Schedulers.b())
                .a(new io.reactivex.e.a_2() {
                    @Override
                    public void d_() {
                        Feature.clearCache();
                        DownloadFeature.clearCache();
                        resetSession();
                        emitter.Q_();
                    }

                    @Override
                    public void a(Throwable e) {
                        // Any failure is passed on to the emitter unchanged, and the caches and
                        // session are left untouched on this path.
                        emitter.b(e);
                    }
                });
    }

    private ReactContext getReactContext() {
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    private Completable createJsServicesInit() {
        return getReactContext().getNativeModule(RNInitialisationModule.class).initialiseJsServices();
    }

    private void resetSession() {
        this.app.getNotificationManager().resetSession();
    }
}
