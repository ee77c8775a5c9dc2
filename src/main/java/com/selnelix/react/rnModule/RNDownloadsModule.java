/*
 * Exposes the app's download manager to React Native JavaScript as promise-returning bridge
 * methods. Most of them subscribe to the application-wide downloads observable and take the first
 * DownloadManager it emits. They run one manager operation on it and settle the promise from the
 * result or the error. Every subscription goes into one CompositeDisposable, which is disposed
 * when the Catalyst instance is destroyed. A few methods act on the current Activity on its UI
 * thread instead, and onDownloadsRendered attaches a listener whose errors are shown as dialogs
 * through showError.
 */
package com.selnelix.react.rnModule;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.selnelix.NowTVApp;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.DownloadManager;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.callbacks.DownloadContract;
import com.selnelix.callbacks.DownloadActions;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.react.mapper.DownloadMapper;
import com.selnelix.react.util.ModuleNameResolver;
import com.selnelix.util.ReactArraysKt;
import com.selnelix.util.ReadableMapConverter;
import com.selnelix.util.DialogHelper;
import com.selnelix.util.DownloadWhitelists;
import com.selnelix.view.activity.MainActivity;
import com.selnelix.view.activity.PlayBackPreparationActivity;
import com.selnelix.view.activity.RNMyTVActivity;
import com.selnelix.view.model.ErrorModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ReactModule(name = "RNDownloads")
public class RNDownloadsModule extends ReactContextBaseJavaModule {
    /**
     * Collects every bridge call's subscription so onCatalystInstanceDestroy can dispose them
     * together; after that, RxJava disposes anything added at once.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Written by retryDownload's first chain from the record's metadata, while each call's second
     * chain reads its own per-call copy. It is reset to null once that content is found. Being
     * a single field, it only holds the most recent retry's content id.
     */
    private String contentIdForRetry;

    public RNDownloadsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return ModuleNameResolver.resolve(RNDownloadsModule.class);
    }

    @ReactMethod
    public void hasDownloads(final Promise promise) {
        // Observed on the main thread, unlike the other queries, which move to the io scheduler.
        // take(1) after flatMap settles the promise from the first list only, so later list
        // updates are ignored. Any non-empty list resolves true and an empty one resolves false.
        compositeDisposable.add(NowTVApp.getInstance().getDownloadsObservable().observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function) (Function<DownloadManager, ObservableSource>) downloadManager -> downloadManager.getDownloadList())
                .take(1L)
                .subscribe((Consumer<List>) list -> {
                    if (list.size() != 0) {
                        promise.resolve(true);
                    } else {
                        promise.resolve(false);
                    }
                }, (Consumer<Throwable>) error -> {
                    promise.reject(error);
                    timber.log.Timber.w("Error occurred on showOfflineButtons : %s", error.getMessage());
                }));
    }

    @ReactMethod
    public void toggleDownloadUiState() {
        final Activity currentActivity = getCurrentActivity();
        // Only an RNMyTVActivity is touched. isFinishing is checked again on the UI thread because
        // the activity can start finishing between the bridge call and the posted runnable.
        if (currentActivity != null && currentActivity instanceof RNMyTVActivity) {
            currentActivity.runOnUiThread(() -> {
                if (!currentActivity.isFinishing()) {
                    ((RNMyTVActivity) currentActivity).getReactDimensionsModule();
                }
            });
        }
    }

    @ReactMethod
    public void exitDeleteMode() {
        final Activity currentActivity = getCurrentActivity();
        // Same guard as toggleDownloadUiState: the activity type is checked on the bridge thread,
        // and finishing is checked on the UI thread.
        if (currentActivity != null && currentActivity instanceof RNMyTVActivity) {
            currentActivity.runOnUiThread(() -> {
                if (!currentActivity.isFinishing()) {
                    ((RNMyTVActivity) currentActivity).updateScreenDimensions();
                }
            });
        }
    }

    @ReactMethod
    public void deleteAllDownloads(final Promise promise) {
        // The promise resolves true from doOnComplete, that is when the stream completes after
        // take(1), not from the emitted value; an error rejects it and skips onComplete.
        compositeDisposable.add(NowTVApp.getInstance().getDownloadsObservable()
                .observeOn(Schedulers.io())
                .flatMap((Function) (Function<DownloadManager, ObservableSource>) downloadManager -> downloadManager.cleanUpDownloads())
                .take(1L)
                .doOnComplete(() -> promise.resolve(true))
                .subscribe((Consumer<Boolean>) b -> timber.log.Timber.d("Successfully deleted all downloads on signout "),
                        (Consumer<Throwable>) error -> {
                            promise.reject(error);
                            timber.log.Timber.w("Error occurred while deleting downloads on signout %s ", error.getMessage());
                        }));
    }

    @ReactMethod
    public void deleteNonKidsDownloads(final ReadableArray nonKidsDownloadIds, final Promise promise) {
        // The JS array of record ids is converted to a list of longs before removal; the promise
        // settles as in deleteAllDownloads.
        compositeDisposable.add(NowTVApp.getInstance().getDownloadsObservable()
                .observeOn(Schedulers.io())
                .flatMap((Function) (Function<DownloadManager, ObservableSource>) downloadManager -> downloadManager.removeDownloads(ReadableMapConverter.toLongList(nonKidsDownloadIds)))
                .take(1L)
                .doOnComplete(() -> promise.resolve(true))
                .subscribe((Consumer<Boolean>) b -> timber.log.Timber.d("Successfully deleted not kids downloads"),
                        (Consumer<Throwable>) error -> {
                            promise.reject(error);
                            timber.log.Timber.w("Error occurred while deleting nod kids downloads %s ", error.getMessage());
                        }));
    }

    @ReactMethod
    public void getAllContentIds(final Promise promise) {
        getReactApplicationContext().getApplicationContext();
        // Flattens the first download list into items and maps each to its metadata content id.
        // toList gathers them into a Single that becomes a ReadableArray, so an empty list
        // resolves an empty array. A record with null metadata makes the map throw, which rejects
        // the promise.
        compositeDisposable.add(NowTVApp.getInstance().getDownloadsObservable()
                .observeOn(Schedulers.io())
                .flatMap(DownloadManager::getDownloadList)
                .take(1L)
                .flatMapIterable(downloadsList -> downloadsList)
                .map(downloadInfo -> downloadInfo.getMetadata().getContentId())
                .toList()
                .map(ReactArraysKt::toReadableArray)
                .subscribe((Consumer<ReadableArray>) promise::resolve, error -> {
                    promise.reject(error);
                    timber.log.Timber.e(error);
                }));
    }


    @ReactMethod
    public void getAllDownloads(final Promise promise) {
        final Resources resources = getReactApplicationContext().getApplicationContext().getResources();

        // Both whitelists are read once on the calling thread before subscribing, then compared
        // with each download's metadata category.
        final List<Object> whiteListAssetIds = DownloadWhitelists.getDownloadsWhitelist();
        final List<Object> kidsAssetsIds = DownloadWhitelists.getKidsDownloadsWhitelist();

        compositeDisposable.add(NowTVApp.getInstance().getDownloadsObservable()
                .observeOn(Schedulers.io())
                .flatMap((Function) (Function<DownloadManager, ObservableSource>) DownloadManager::getDownloadList)
                .take(1L)
                .subscribe((Consumer<List<DownloadContentInfo>>) downloads -> {
                    // isKidsMode turns true if any download's category is on the kids list, even
                    // one that is dropped for missing the general list. Example: categories A
                    // (kids list only) and B (general list only) give a map holding just B, with
                    // isKidsMode true.
                    boolean isKidsMode = false;
                    final List<DownloadContentInfo> allDownloadedAssetsFilteredByWhitelist = new ArrayList<>();

                    for (final DownloadContentInfo dci : downloads) {
                        // Records with null metadata are skipped by both checks rather than
                        // throwing.
                        if (dci.getMetadata() != null && kidsAssetsIds.contains(dci.getMetadata().getCategory())) {
                            isKidsMode = true;
                        }

                        if (dci.getMetadata() != null && whiteListAssetIds.contains(dci.getMetadata().getCategory())) {
                            allDownloadedAssetsFilteredByWhitelist.add(dci);
                        }
                    }
                    final WritableMap downloadedEntities = DownloadMapper.toDownloadsMap(allDownloadedAssetsFilteredByWhitelist, resources, isKidsMode);
                    promise.resolve(downloadedEntities);
                }, (Consumer<Throwable>) error -> {
                    promise.reject(error);
                    timber.log.Timber.e(error);
                })
        );
    }

    @ReactMethod
    public void resumeDownload(final String id, final Promise promise) {
        // The pipe is used twice: once to look up the record and once, through withLatestFrom, to
        // supply the manager that performs the action.
        final Observable<DownloadManager> dladManagerPipe = NowTVApp.getInstance().getDownloadsObservable().take(1L).share();

        // Long.parseLong runs inside flatMap, so a non-numeric id throws NumberFormatException
        // there and rejects the promise.
        compositeDisposable.add(dladManagerPipe.observeOn(Schedulers.io())
                .flatMap(downloadManager -> downloadManager.getDownloadById(Long.parseLong(id)))
                .map(downloadContentInfo -> downloadContentInfo.getMetadata().getContentId())
                .take(1L)
                .doOnComplete(() -> promise.resolve(true))
                .withLatestFrom(dladManagerPipe, (s, downloadManager) -> {
                    // withLatestFrom combines only if the pipe has already emitted a manager;
                    // otherwise the content id is dropped. doOnComplete sits upstream, so it
                    // resolves true when the lookup completes, after this call has run for the
                    // single id.
                    downloadManager.resumeDownload(s);
                    return true;
                })
                .subscribe((Consumer<Boolean>) b -> timber.log.Timber.d("Successfully resumed the download for recordId %s ", id),
                        (Consumer<Throwable>) error -> {
                            promise.reject(error);
                            timber.log.Timber.w("Error occurred when resuming a download : %s", error.getMessage());
                        }));
    }

    @ReactMethod
    public void pauseDownload(final String id, final Promise promise) {
        final Observable<DownloadManager> dladManagerPipe = NowTVApp.getInstance().getDownloadsObservable().take(1L).share();

        // Same chain as resumeDownload, with pauseDownload as the action on the content id.
        compositeDisposable.add(dladManagerPipe.observeOn(Schedulers.io())
                .flatMap(downloadManager -> downloadManager.getDownloadById(Long.parseLong(id)))
                .map(downloadContentInfo -> downloadContentInfo.getMetadata().getContentId())
                .take(1L)
                .doOnComplete(() -> promise.resolve(true))
                .withLatestFrom(dladManagerPipe, (s, downloadManager) -> {
                    downloadManager.pauseDownload(s);
                    return true;
                })
                .subscribe((Consumer<Boolean>) b -> timber.log.Timber.d("Successfully paused the download for recordId %s ", id),
                        (Consumer<Throwable>) error -> {
                            promise.reject(error);
                            timber.log.Timber.w("Error occurred when pausing a download : %s", error.getMessage());
                        }));
    }

    @ReactMethod
    public void cancelDownload(final String id, final Promise promise) {
        final Observable<DownloadManager> dladManagerPipe = NowTVApp.getInstance().getDownloadsObservable().take(1L).share();

        // Looks up the record, maps it to its content id and pairs it with the manager, emitting
        // what getDownloadStatus returns for that id.
        final Observable downloadStatusO = dladManagerPipe
                .flatMap(downloadManager -> downloadManager.getDownloadById(Long.parseLong(id)))
                .map(downloadContentInfo -> downloadContentInfo.getMetadata().getContentId())
                .take(1L).withLatestFrom(dladManagerPipe, (s, downloadManager) -> downloadManager.getDownloadStatus(s));

        // merge of one source just re-emits it, and subscribeOn moves the subscription onto the io
        // scheduler. The promise resolves true in onNext without inspecting the emitted value.
        compositeDisposable.add(Observable.merge(downloadStatusO)
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<Boolean>) b -> {
                            promise.resolve(true);
                            timber.log.Timber.d("Successfully canceled the download for recordId %s ", id);
                        },
                        (Consumer<Throwable>) error -> {
                            promise.reject(error);
                            timber.log.Timber.w("Error occurred when cancelling a download : %s", error.getMessage());
                        }));
    }

    @ReactMethod
    public void playDownload(final String id, final int videoQualityInMb, final Promise promise) {
        compositeDisposable.add(NowTVApp.getInstance().getDownloadsObservable()
                .observeOn(Schedulers.io())
                .flatMap((Function) (Function<DownloadManager, ObservableSource>) downloadManager -> downloadManager.getDownloadById(Long.parseLong(id)))
                .take(1L)
                .subscribe((Consumer<DownloadContentInfo>) downloadContentInfo -> {
                    // The intent is built from the first matching record, using the Activity
                    // current at this moment; 4242 is the request code for startActivityForResult.
                    final Intent playbackIntent = PlayBackPreparationActivity.createDownloadIntent(
                            getCurrentActivity(),
                            VideoMetaDataMapper.fromDownload(downloadContentInfo),
                            videoQualityInMb);
                    // getCurrentActivity is re-read on each call. Playback starts only if an
                    // activity exists and isn't finishing, but the promise resolves true either
                    // way. An exception while building the intent rejects it.
                    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                        if (getCurrentActivity() instanceof MainActivity) {
                            ((MainActivity) getCurrentActivity()).getPipState();
                        }
                        getCurrentActivity().startActivityForResult(playbackIntent, 4242);
                    }
                    promise.resolve(true);
                }, (Consumer<Throwable>) promise::reject));
    }

    @ReactMethod
    public void deleteDownload(final String id, final Promise promise) {
        compositeDisposable.add(NowTVApp.getInstance().getDownloadsObservable()
                .observeOn(Schedulers.io())
                .flatMap((Function) (Function<DownloadManager, ObservableSource>) downloadManager -> {
                    // Wraps the parsed id in an immutable one-element list so removeDownloads can
                    // be reused, e.g. "17" becomes [17L].
                    List<Long> idList = Collections.singletonList(Long.parseLong(id));
                    return downloadManager.removeDownloads(idList);
                })
                .take(1L)
                .doOnComplete(() -> promise.resolve(true))
                .subscribe((Consumer<Boolean>) b -> timber.log.Timber.d("Successfully deleted downloads for recordId %s ", id),
                        (Consumer<Throwable>) error -> {
                            promise.reject(error);
                            timber.log.Timber.w("Error occurred while deleting a download %s ", error.getMessage());
                        }));
    }

    @ReactMethod
    public void retryDownload(final String id, final Promise promise) {

        final Observable<DownloadManager> dladManagerPipe = NowTVApp.getInstance().getDownloadsObservable().take(1L).share();

        // A one-slot array lets both chains' lambdas share a value local to this call; the first
        // chain writes it before the second reads it.
        final String[] retryContentId = new String[1];
        // Looks up the record's metadata and stores its content id in both the slot and the field.
        // It then passes the metadata and the manager to enqueueDownload, whose result flows
        // downstream.
        final Observable retryO = dladManagerPipe
                .flatMap(downloadManager -> downloadManager.getDownloadById(Long.parseLong(id)))
                .map(DownloadContentInfo::getMetadata)
                .take(1L).doOnNext(metadata -> retryContentId[0] = contentIdForRetry = metadata.getContentId())
                .withLatestFrom(dladManagerPipe, (downloadAssetMetadata, downloadManager) ->
                        downloadManager.enqueueDownload(downloadAssetMetadata));

        // Each enqueue result is swapped for the manager from the pipe, which is then asked for
        // the content by the stored id. The first content found clears the field and take(1) ends
        // the chain. The promise resolves the DRM content id as a string; an id of 42 resolves
        // "42".
        compositeDisposable.add(Observable.merge(retryO)
                .flatMap((Function<Boolean, ObservableSource>) ignore -> dladManagerPipe)
                .flatMap((Function<DownloadManager, ObservableSource>) downloadManager -> downloadManager.getDownloadContent(retryContentId[0]))
                .doOnNext((Consumer<DownloadContentInfo>) downloadContentInfo -> contentIdForRetry = null)
                .take(1L)
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<DownloadContentInfo>) downloadContentInfo -> {
                            promise.resolve(String.valueOf(downloadContentInfo.getDrmContentInfo().getId()));
                            timber.log.Timber.d("Successfully started the download for recordId %s ", downloadContentInfo.getDrmContentInfo().getId());
                        },
                        (Consumer<Throwable>) error -> {
                            promise.reject(error);
                            timber.log.Timber.w("Error occurred when starting a download : %s", error.getMessage());
                        }));
    }

    @ReactMethod
    public void onDownloadsRendered(final Promise promise) {
        timber.log.Timber.d("downloadsRendered");
        // Attaches only when the current Activity is an RNMyTVActivity, scoped to the MY_DOWNLOADS
        // page; onError and onRetry both show the same dialog. The promise resolves null in every
        // case.
        if (getCurrentActivity() instanceof RNMyTVActivity) {
            NowTVApp.getInstance().getDownloadsObserver().onAttach(new DownloadContract.DownloadListener() {
                @Override
                public void onError(ErrorModel errorModel, DownloadActions.DownloadErrorDialogListener listener) {
                    showError(errorModel, listener);
                }

                @Override
                public void onRetry(ErrorModel errorModel, DownloadActions.DownloadErrorDialogListener listener) {
                    showError(errorModel, listener);
                }
            }, PageName.MY_DOWNLOADS);

        }
        promise.resolve(null);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Disposing stops the callbacks of every chain this module added, including ones still
        // waiting on the manager.
        compositeDisposable.dispose();
    }

    private void showError(ErrorModel errorModel, DownloadActions.DownloadErrorDialogListener listener) {
        // The dialog is shown only for an AppCompatActivity with a fragment manager; otherwise the
        // error is not displayed. The click handler forwards to listener only when one was given,
        // so null is allowed.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof AppCompatActivity) {
            FragmentManager fm = ((AppCompatActivity) getCurrentActivity()).getSupportFragmentManager();
            if (fm != null) {
                DialogHelper.showErrorDialogDefault(fm, getReactApplicationContext().getResources(), errorModel, (dialogInterface, i) -> {
                    if (listener != null) {
                        listener.onClick(dialogInterface, i);
                    }
                });
            }
        }
    }
}
