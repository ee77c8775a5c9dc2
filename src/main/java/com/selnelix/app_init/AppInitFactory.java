/*
 * Builds each step of app startup as a Completable, one method per step. Each method creates its
 * task object anew from the stored app. The methods only build the work; AppInitTasksImpl, the
 * caller, picks the order and the threads.
 */
package com.selnelix.app_init;

import com.selnelix.NowTVApp;
import com.selnelix.apptimize.ApptimizeAnalyticsTracker;
import com.selnelix.feature.Feature;
import com.selnelix.services.ReactModules;
import com.bratevel.HomepageDataRefresher;

import io.reactivex.Completable;

/**
 * Factory class which creates the tasks of the startup sequence
 */

public class AppInitFactory {

    private NowTVApp app;

    /**
     * The constructor is package-private, so only app_init code can build a factory, as
     * AppInitProvider does.
     */
    AppInitFactory(NowTVApp app) {
        this.app = app;
    }

    Completable createHomepageRefreshTask() {
        return new HomepageDataRefresher(app).refreshHomepageData();
    }

    /**
     * When the Apptimize feature is off for this app, an already-completed Completable is
     * returned, so the merged startup still finishes without it.
     */
    Completable createApptimizeTask() {
        return Feature.FEATURE_APPTIMIZE.isEnabled(app) ?
                new ApptimizeInit(app, new ApptimizeAnalyticsTracker()).start() :
                Completable.complete();
    }

    /**
     * The bridge is fetched from ReactModules each time this method is called and is used as the
     * config source.
     */
    Completable createReactConfigTask() {
        return new ReactConfigLoadTask(app, ReactModules.getBridge())
                .loadReactConfig();
    }

    Completable createPlayerTask() {
        return new FacadeInitTask(
                app,
                new DefaultFacadeProvider())
                .initFacade();
    }

    /**
     * Builds the DRM init task, with its own DefaultFacadeProvider separate from the player
     * task's.
     */
    Completable createDrmTask() {
        return new DrmInitTask(
                new DefaultFacadeProvider())
                .initDrm();
    }

    Completable createReactServicesTask() {
        return new ReactServicesInit(app).start();
    }

    Completable createImageLoaderTask() {
        return new ImageLoaderInit(app).start();
    }

    Completable createSpsTask() {
        return new SpsInit(app).start();
    }

    Completable createBridgeTask() {
        return new ReactBridgeInit(app).start();
    }

    Completable createDownloadsTask() {
        return new DownloadsInit(app).start();
    }

    Completable createHttpTask() {
        return new HttpClientInit(app).start();
    }

    Completable createSettingsTask() {
        return new SettingsInit(app).start();
    }

    Completable createViewTask() {
        return new ViewRegistrationInit(app).start();
    }

    Completable createAddToMyTvTask() {
        return new AddToMyTvInit(app).start();
    }

    Completable createReactDispatchTask() {
        return new ReactDispatchTask(app)
                .initReactDispatch();
    }

    /**
     * Builds the advertising ID task.
     */
    Completable createAdvertisingIdTask() {
        return new AdvertisingIdTask(app)
                .initAdvertisingId();
    }

    Completable createWatchNowButtonTask() {
        return new WatchNowButtonTask(app)
                .initWatchNowButton();
    }

    /**
     * Public, unlike the other builders here, which are package-private.
     */
    public Completable createNotificationTask() {
        return new NotificationInitTask(app)
                .initNotifications();
    }
}
