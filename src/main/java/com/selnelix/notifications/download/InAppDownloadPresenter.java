package com.selnelix.notifications.download;

import com.selnelix.downloads.model.DownloadState;
import com.selnelix.notifications.inapp.NotificationQueue;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

import timber.log.Timber;
/**
 * Feeds download updates into the inherited queue, which the in-app view reads from.
 */
public class InAppDownloadPresenter extends NotificationQueue<DownloadNotification>
        implements DownloadNotificationsContract.DownloadPresenter {

    public InAppDownloadPresenter(int showingDelay) {
        super(showingDelay);
    }

    @Override
    public io.reactivex.disposables.Disposable observeDownloads(Observable<DownloadNotification> downloads) {
        // Every update is first pruned and added to the queue. Only COMPLETED and FAILED updates
        // reach the final logging step.
        return downloads
                .b(io.reactivex.schedulers.Schedulers.b())
                .a(io.reactivex.schedulers.Schedulers.b())
                .a((io.reactivex.functions.Function) ((io.reactivex.functions.Function<DownloadNotification, r>) this::toObservable))
                .a((Predicate<DownloadNotification>) this::isFinished)
                .a((io.reactivex.functions.Consumer<DownloadNotification>) InAppDownloadPresenter::logFinished,
                        (io.reactivex.functions.Consumer<Throwable>) InAppDownloadPresenter::logError);
    }

    private r toObservable(DownloadNotification download) {
        return emit(download);
    }

    /**
     * BOOKING_FAILED is not counted as finished here.
     */
    private boolean isFinished(DownloadNotification download) {
        DownloadState state = download.getState();
        return isFinishedState(state);

    }

    private static void logFinished(DownloadNotification download) {
        Timber.d("InAppNotificationsPresenter: finished emitting");
    }

    private static void logError(Throwable throwable) {
        Timber.e(throwable, "InAppNotificationsPresenter: setListenerForDownloadUpdates: error");
    }

    private Observable<DownloadNotification> emit(DownloadNotification download) {
        return Observable.a((Callable<DownloadNotification>) () -> updateAndLog(download));
    }

    /**
     * Dismissed items are pruned before the add, so a dismissed item with the same key can be
     * queued again. The add() rules still apply: an empty message or a duplicate key drops the
     * update.
     */
    private DownloadNotification updateAndLog(DownloadNotification download) {
        removeDismissed();
        add(download);
        Timber.d("InAppNotificationsPresenter: listenToUpdates() subscribeToInAppNotifications %s, state = %s",
                download.key(),
                download.getState());
        return download;
    }

    private boolean isFinishedState(DownloadState state) {
        return state == DownloadState.COMPLETED || state == DownloadState.FAILED;
    }
}
