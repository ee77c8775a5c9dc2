/*
 * Turns the download list into one map for the view's Redux store while the screen is started.
 * start subscribes to the stream of download managers: each manager's download list is fetched and
 * filtered on an io thread, then the map is dispatched on the main thread. stop clears the shared
 * CompositeDisposable, which ends that subscription. Calls should alternate start, stop, start: a
 * second start without a stop adds a second subscription, and each change is then dispatched
 * twice.
 */
package com.selnelix.downloads;

import android.content.res.Resources;

import com.facebook.react.bridge.WritableMap;
import com.selnelix.callbacks.DownloadsContract;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.feature.DownloadFeature;
import com.selnelix.react.mapper.DownloadMapper;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.DownloadWhitelists;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Hands the My TV screen its downloads while it is started: every change of the download list is
 * sent to the screen's Redux store, with the whitelisted downloads and whether any kids download
 * is among them (the same map RNDownloadsModule.getAllDownloads resolves).
 */
public class DownloadsListPresenter implements DownloadsContract.DownloadsPresenter {

    /**
     * The action name sent with every new map; the screen's store reacts to it by replacing its
     * download list.
     */
    static final String ACTION_SET_DOWNLOADS = "setDownloads";

    private final DownloadsContract.DownloadsView view;
    private final Observable<DownloadManager> downloadsObservable;
    private final AssetAvailabilityChecker featureChecker;
    /**
     * Holds the one subscription that start makes. stop uses clear rather than dispose, so the
     * container stays usable and a later start can add to it again.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public DownloadsListPresenter(DownloadsContract.DownloadsView view,
                                  Observable<DownloadManager> downloadsObservable,
                                  AssetAvailabilityChecker featureChecker) {
        this.view = view;
        this.downloadsObservable = downloadsObservable;
        this.featureChecker = featureChecker;
    }

    @Override
    public void start(Resources resources) {
        // With downloads switched off the screen gets no downloads at all.
        if (!featureChecker.isFeatureEnabled(DownloadFeature.FEATURE_DOWNLOADS_OTHER)) {
            return;
        }
        // flatMap passes on every list that any emitted manager produces. After observeOn(io) the
        // filtering runs off the main thread, and the view is touched only after the switch back
        // to the main thread. An error is logged and ends the subscription, so no further lists
        // arrive until start runs again.
        subscriptions.add(downloadsObservable
                .observeOn(Schedulers.io())
                .flatMap(DownloadManager::getDownloadList)
                .map(downloads -> toDownloadsMap(downloads, resources))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> view.dispatchReduxAction(ACTION_SET_DOWNLOADS, map),
                        error -> Timber.e(error, "DownloadsListPresenter: the download list failed")));
    }

    @Override
    public void stop() {
        // Disposes the subscription. A map that is still on its way to the main thread is dropped
        // and never dispatched.
        subscriptions.clear();
    }

    /**
     * Example: downloads in category A (on both whitelists), category K (kids list only) and one
     * with no metadata. A is listed. K is not listed but sets the kids flag. The third is ignored.
     * The flag is judged over every download that has metadata, not only the listed ones. The
     * whitelists hold Objects, so contains compares with equals.
     */
    private static WritableMap toDownloadsMap(List<DownloadContentInfo> downloads, Resources resources) {
        final List<Object> whitelist = DownloadWhitelists.getDownloadsWhitelist();
        final List<Object> kidsWhitelist = DownloadWhitelists.getKidsDownloadsWhitelist();
        boolean hasKidsDownloads = false;
        final List<DownloadContentInfo> listed = new ArrayList<>();
        for (DownloadContentInfo download : downloads) {
            // A record with no metadata, such as a DefaultDownloadContentInfo whose fields are all
            // null, is left out of both the list and the kids check.
            if (download.getMetadata() == null) {
                continue;
            }
            if (kidsWhitelist.contains(download.getMetadata().getCategory())) {
                hasKidsDownloads = true;
            }
            if (whitelist.contains(download.getMetadata().getCategory())) {
                listed.add(download);
            }
        }
        return DownloadMapper.toDownloadsMap(listed, resources, hasKidsDownloads);
    }
}
