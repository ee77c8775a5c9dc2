/*
 * Presenter for the my-downloads screen, adding list loading and a confirmed delete flow to the
 * download presenter base. refreshDownloads shows the full list, while showDownloads shows only
 * downloads whose category is in the allowed list once the React config is loaded. Deletion waits
 * for a dialog choice, runs DownloadOperations, and the overridden completion callback then
 * reloads the full list. Analytics calls go to a fresh DownloadUiCallback each time, and the
 * listener is registered under MY_DOWNLOADS.
 */
package com.selnelix.downloads;

import android.content.DialogInterface;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.error.ErrorAction;
import com.selnelix.react.ConfigProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class MyDownloadsPresenter extends AbstractDownloadPresenter implements DownloadActions.DownloadActionListener {

    /**
     * The same object as the base view, kept with the narrower type for list and dialog methods.
     */
    private DownloadActions.MyDownloadsScreen view;
    public MyDownloadsPresenter(DownloadActions.MyDownloadsScreen view, DownloadDependencies dependencies) {
        super(view, dependencies);
        this.view = view;
    }

    public void refreshDownloads() {
        // The list is fetched on the main thread and only the first list is used; loading is shown
        // at subscription and errors are only logged.
        subscriptions.add(getObservable()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .flatMap((Function<DownloadManager, io.reactivex.ObservableSource<List<DownloadContentInfo>>>) DownloadManager::getDownloadList)
            .take(1L)
            .doOnSubscribe((Consumer<io.reactivex.disposables.Disposable>) this::showLoading)
            .subscribe((Consumer<List>) this::displayDownloads,
                (Consumer<Throwable>) error -> logDownloadListError(error))
        );
    }

    private void showLoading(io.reactivex.disposables.Disposable disposable) {
        view.showLoading();
    }

    private void displayDownloads(List downloads) {
        view.hideLoading();
        view.showList(downloads);
        // An empty list adds the empty state and offline buttons; the filtered variant shows only
        // the empty state.
        if (downloads.size() == 0) {
            view.showEmptyState();
            view.showOfflineButtons();
        }
    }

    private static void logDownloadListError(Throwable throwable) {
        timber.log.Timber.e(throwable, "Error occurred on showOfflineButtons %s:", throwable.getMessage());
    }

    void loadWhitelistedDownloads(List<Object> whitelist) {
        // take(1) lets toList finish: it completes the stream after the first list, so the
        // flattened and filtered items are collected at once instead of waiting for the manager
        // stream to complete.
        subscriptions.add(getObservable()
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .flatMap((Function<DownloadManager, io.reactivex.ObservableSource<List<DownloadContentInfo>>>) DownloadManager::getDownloadList)
            .take(1L)
            .flatMapIterable((Function<List<DownloadContentInfo>, Iterable<DownloadContentInfo>>) downloads -> downloads)
            .filter((io.reactivex.functions.Predicate<DownloadContentInfo>) download -> isWhitelisted(whitelist, download))
            .toList()
            .doOnSubscribe((Consumer<io.reactivex.disposables.Disposable>) this::showWhitelistLoading)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((Consumer<List>) this::displayWhitelisted,
                (Consumer<Throwable>) error -> logWhitelistError(whitelist, error))
        );
    }

    private static boolean isWhitelisted(List<Object> whitelist, DownloadContentInfo download) {
        // A null whitelist filters every download out, so the screen gets an empty list and the
        // empty state.
        return whitelist != null && whitelist.contains(download.getMetadata().getCategory());
    }

    private void showWhitelistLoading(io.reactivex.disposables.Disposable disposable) {
        view.showLoading();
    }

    private void displayWhitelisted(List downloads) {
        view.hideLoading();
        view.showList(downloads);
        if (downloads.size() == 0) {
            view.showEmptyState();
        }
    }

    private static void logWhitelistError(List<Object> kidsDownloadsWhitelist, Throwable throwable) {
        timber.log.Timber.e(throwable, "Error occurred on getWhitelistedDownloads %s: %s", String.valueOf(kidsDownloadsWhitelist), throwable.getMessage());
    }

    @Override
    public void deleteDownload(DownloadAssetMetadata metadata, DownloadActions.DownloadErrorCallback callback, int pos, int total) {
        // Nothing is removed until the dialog reports ACTION_DELETE_DOWNLOAD; other choices are
        // ignored.
        view.showDeleteDialog((dialogInterface, errorAction) -> onDeleteDialogAction(metadata, callback, pos, total, dialogInterface, errorAction));
    }

    private void onDeleteDialogAction(DownloadAssetMetadata metadata, DownloadActions.DownloadErrorCallback callback, int pos, int total, DialogInterface dialogInterface, ErrorAction errorAction) {
        if (errorAction == ErrorAction.ACTION_DELETE_DOWNLOAD) {
            // A fresh DownloadOperations per delete, carrying the refreshing completion callback
            // below.
            DownloadOperations operations = newDownloadOperations();
            subscriptions.add(operations
                .deleteAndTrack(metadata, callback, pos, total)
                .subscribe((Consumer<Boolean>) MyDownloadsPresenter::logDeleteSuccess,
                    (Consumer<Throwable>) MyDownloadsPresenter::logDeleteError,
                    MyDownloadsPresenter::logDeleteCompleted)

            );
        }
    }

    private static void logDeleteSuccess(Boolean result) {
        timber.log.Timber.d("deleted download successfully on %s", Thread.currentThread().getName());
    }

    private static void logDeleteError(Throwable throwable) {
        timber.log.Timber.e(throwable, "onCancelDownloadClick() error");
    }

    private static void logDeleteCompleted() {
        timber.log.Timber.d("onDeleteDownloadClick() completed ");
    }

    @Override
    public void showDownloads() {
        DownloadDependencies dependencies = getDependencies();
        ConfigProvider reactBridge = dependencies.getReactBridge();
        // When the React bridge is not loaded no list is loaded and only an error is logged.
        if (reactBridge.isLoaded()) {
            loadWhitelistedDownloads(getDependencies().getAllowedList());
        } else {
            timber.log.Timber.e("ConfigLoader not initialised. Cannot show kids downloads.");
        }
    }

    @Override
    public void notifyDownloadsChanged() {
        // Both notifications are forwarded to a new DownloadUiCallback from the tracker factory.
        getDownloadManager().onDownloadsChanged();
    }

    @Override
    public void updateDownloadState(DownloadContentInfo downloadContentInfo, int position) {
        getDownloadManager().onDownloadStateChanged(downloadContentInfo, position);
    }

    @Override
    PageName getDownloadCategory() {
        return PageName.MY_DOWNLOADS;
    }

    @Override
    DownloadOperations.OnCompleteCallback createOperationsCallback() {
        // After a delete completes, including one whose error was replaced, the full list is
        // reloaded through refreshDownloads rather than the filtered list.
        DownloadOperations.OnCompleteCallback callback = new DownloadOperations.OnCompleteCallback() {

            @Override
            public void onComplete() {
                timber.log.Timber.d("onCancelOrDeleteCompleted");

                refreshDownloads();
            }
        };

        return callback;
    }
}
