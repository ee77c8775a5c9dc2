/*
 * Counts started downloads and runs four checks once per run of downloads. The first start() zips
 * the checks and subscribes them; later starts only push their key. stop() pops a key, and when
 * none remain it disposes the checks. Each check derives a Boolean from the shared manager
 * Observable and maps errors to false, so the zip never fails.
 */
package com.selnelix.downloads.sync;

import com.selnelix.downloads.DownloadManager;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.Stack;

public class DownloadSyncController {

    /**
     * Used as a counter: start() pushes, and stop() pops the newest key whichever download
     * stopped.
     */
    private Stack<String> pendingKeys;
    private io.reactivex.disposables.CompositeDisposable disposables;

    public DownloadSyncController() {
        pendingKeys = new Stack<>();
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public void start(String downloadContentId, Observable<DownloadManager> managerObservable) {
        // The checks only run when no download is pending yet
        if (pendingKeys.empty()) {

            Observable<Boolean> connectivityCheck = checkConnectivity(managerObservable);
            Observable<Boolean> entitlementCheck = checkEntitlement(managerObservable);
            Observable<Boolean> endSession = endSession(managerObservable);
            Observable<Boolean> playbackCheck = checkPlayback(managerObservable);

            // zip pairs the nth value of each check and ANDs them; the combined value is not
            // consumed, so the subscription matters only for side effects such as stopSyncTimer()
            // in endSession.
            disposables.add(Observable.zip(connectivityCheck, entitlementCheck, endSession, playbackCheck,
                    (connectivityOk, entitlementOk, sessionClosed, playbackOk)
                            -> connectivityOk && entitlementOk && sessionClosed && playbackOk)
                    .subscribe());
        }

        // Pushed after the emptiness check; e.g. start(A) then start(B) subscribe once, and two
        // stop() calls are needed before the checks are disposed.
        pendingKeys.push(downloadContentId);
    }

    private Observable<Boolean> checkPlayback(Observable<DownloadManager> managerObservable) {
        // Any value from getPendingDownloads() becomes true, and an error becomes false and ends
        // the stream, so this check never fails the zip.
        return managerObservable
                .flatMap((Function<DownloadManager, ObservableSource<Boolean>>) manager -> manager.getPendingDownloads())
                .flatMap((Function<Boolean, ObservableSource<Boolean>>) ok -> Observable.just(true))
                .onErrorReturn(error -> false)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    public void stop() {
        // With no key pending nothing is popped, but the subscriptions are still cleared below.
        if (!pendingKeys.empty()) {
            pendingKeys.pop();
        }
        if (pendingKeys.empty()) {
            dispose();
        }
    }

    public void dispose() {
        // clear() disposes current subscriptions but keeps the container usable; pendingKeys is
        // left as is, so while keys remain a later start() does not subscribe again.
        disposables.clear();
    }

    private Observable<Boolean> checkConnectivity(Observable<DownloadManager> managerObservable) {

       // Maps each value from getDownloadQueue() to true and any error to false.
       return managerObservable
                .flatMap((Function<DownloadManager, ObservableSource<Boolean>>) manager -> manager.getDownloadQueue())
                .flatMap((Function<Boolean, ObservableSource<Boolean>>) ok -> Observable.just(true))
                .onErrorReturn(error -> false)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Observable<Boolean> checkEntitlement(Observable<DownloadManager> managerObservable) {
        // Maps each value from getActiveDownloads() to true and any error to false.
        return managerObservable
                .flatMap((Function<DownloadManager, ObservableSource<Boolean>>) manager -> manager.getActiveDownloads())
                .flatMap((Function<Boolean, ObservableSource<Boolean>>) ok -> Observable.just(true))
                .onErrorReturn(error -> false)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private Observable<Boolean> endSession(Observable<DownloadManager> managerObservable) {
        // stopSyncTimer() runs for each emitted manager, which is then reported as true; a thrown
        // error becomes false.
        return managerObservable
                .doOnNext((Consumer<DownloadManager>) manager -> manager.stopSyncTimer())
                .flatMap((Function<DownloadManager, ObservableSource<Boolean>>) manager -> Observable.just(true))
                .onErrorReturn(error -> false)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}
