/*
 * Forwards each DownloadContentInfo from a Flowable to React Native as a device event:
 * "downloadError" when the item carries an error, otherwise "downloadUpdate", with a payload built
 * by DownloadEventFormatter from the item and its DRM state. Subscription and emission run on the
 * io scheduler, and the returned Disposable stops forwarding.
 */
package com.selnelix.downloads;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.selnelix.data.converter.DownloadEventFormatter;
import com.selnelix.downloads.model.DownloadContentInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class DownloadsReactEventEmitter {

    private DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;

    DownloadsReactEventEmitter(DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    public io.reactivex.disposables.Disposable setListenerForDownloadUpdates(io.reactivex.Flowable<DownloadContentInfo> stream) {
        // Each item is emitted inside a fromCallable within flatMap, so an exception from the
        // emitter ends the whole stream and is logged by logEmitError.
        return stream
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap((Function<DownloadContentInfo, org.reactivestreams.Publisher<DownloadContentInfo>>) this::emitAsObservable)
            .subscribe((Consumer<DownloadContentInfo>) DownloadsReactEventEmitter::logEmitted,
                DownloadsReactEventEmitter::logEmitError);
    }

    private static void logEmitted(DownloadContentInfo contentInfo) {
        timber.log.Timber.d("DownloadsReactEventEmitter: finished emitting");
    }

    private static void logEmitError(Throwable throwable) {
        timber.log.Timber.e(throwable, "DownloadsReactEventEmitter: setListenerForDownloadUpdates: error");
    }

    private io.reactivex.Flowable<DownloadContentInfo> emitAsObservable(DownloadContentInfo contentInfo) {
        return io.reactivex.Flowable.fromCallable(() -> emitInfo(contentInfo));
    }

    private DownloadContentInfo emitInfo(DownloadContentInfo downloadItem) {
        // The state string is empty when the item has no DRM info.
        String currentState = downloadItem.getDrmContentInfo() != null ? downloadItem.getDrmContentInfo().getState().toString() : "";
        if (downloadItem.getError() == null) {
            eventEmitter.emit("downloadUpdate", DownloadEventFormatter.formatProgress(downloadItem, currentState));
        } else {
            eventEmitter.emit("downloadError", DownloadEventFormatter.formatError(downloadItem, currentState));
        }
        return downloadItem;
    }
}
