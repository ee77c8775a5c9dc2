/*
 * Assembles the download collaborators once and hands them to DownloadManager through
 * package-private getters. The player from PlayerProvider builds the downloads object. The
 * repository, DRM manager and facade getters fetch from that object on each call. The state
 * tracker wraps a DownloadNotifier, the React event emitter wraps the RCTDeviceEventEmitter JS
 * module, and the analytics tracker is built from the context.
 */
package com.selnelix.downloads;

import android.content.Context;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selnelix.analytics.downloads.DownloadCompleteTracker;
import com.selnelix.corecomponents.util.image.ImagePreloader;
import com.selnelix.downloads.drm.DrmEventSource;
import com.selnelix.notifications.download.DownloadNotifier;
import com.selnelix.notifications.download.DownloadStateTracker;
import com.selnelix.player.contract.PlayerProvider;
import com.selnelix.util.ReactContextHelper;

public class DownloadComponents {
    private final DownloadsReactEventEmitter downloadService;
    private final DownloadCompleteTracker analyticsTracker;
    private final Downloads playerComponent;
    private final DownloadStateTracker notificationHelper;

    public DownloadComponents(Context context, ImagePreloader preloader) {
        playerComponent = PlayerProvider.INSTANCE.getPlayer().createDownloads(context, false, preloader);
        notificationHelper = new DownloadStateTracker(createNotificationHelper(context));
        // The emitter module is taken from ReactContextHelper's current React context when this
        // object is constructed, not on each event.
        downloadService = new DownloadsReactEventEmitter(createEventEmitter(context));
        analyticsTracker = new DownloadCompleteTracker(context);
    }

    private DeviceEventManagerModule.RCTDeviceEventEmitter createEventEmitter(Context context) {
        return ReactContextHelper.getReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    private DownloadNotifier createNotificationHelper(final Context context) {
        return new DownloadNotifier(context);
    }

    DownloadStateTracker getNotificationHelper() {
        return notificationHelper;
    }

    /**
     * Each of these three getters asks the player's downloads object again rather than caching
     * what it returned.
     */
    DownloadRepository getDownloadRepository() {
        return playerComponent.getDownloadStore();
    }

    DrmEventSource getDrmManager() {
        return playerComponent.getDrmManager();
    }

    DownloadFacade getDownloadFacade() {
        return playerComponent.getDownloadManager();
    }

    DownloadsReactEventEmitter getDownloadService() {
        return downloadService;
    }

    DownloadCompleteTracker getAnalyticsTracker() {
        return analyticsTracker;
    }
}
