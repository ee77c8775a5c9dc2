/*
 * Restores and tidies the player's download state through two entry points: one restarts downloads
 * whose stored DRM state is downloading, queued or paused, and the other removes sideload items in
 * three steps. The cleanup steps run in a fixed order (expired downloads, items with no database
 * record, then duplicates per asset name), and each swallows its own errors so a failure never
 * stops the next step. All removals go through the download manager by sideload item id, and
 * duplicate resolution asks the sideload manager for each item's state.
 */
package com.selnelix.downloads;

import com.selnelix.downloads.database.DownloadDao;
import com.selnelix.downloads.converters.DownloadMapper;
import com.selnelix.downloads.converters.DownloadStateConverter;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.downloads.model.DrmContentInfo;
import com.selnelix.downloads.status.DownloadStatusSource;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadController;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadItem;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadManager;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.DownloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState.isBookingFailed;
import static com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState.isCompleted;
import static com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState.isFailed;
import static com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState.isNotInitiated;

public class DownloadRestorer implements DownloadStatusSource {

    private final DownloadManagerImpl downloadManager;
    private final DownloadController downloadController;
    private final DownloadDao database;
    private final SideloadManager sideloadManager;

    DownloadRestorer(DownloadDependencies2 dependencies) {
        database = dependencies.getDatabase();
        sideloadManager = dependencies.getPlayerSideloadApi();
        downloadManager = dependencies.getSideloadRepository();
        downloadController = dependencies.getSideloader();
    }

    @Override
    public io.reactivex.Completable getDownloadComplete() {
        // Errors anywhere in loading or restarting are swallowed, so this Completable never
        // errors.
        return downloadManager.getAllDownloads()
                .flatMap(this::restartDownloadsAsync)
                .ignoreElement()
                .onErrorComplete();
    }

    private io.reactivex.SingleSource restartDownloadsAsync(List<DownloadContentInfo> downloads) {
        return io.reactivex.Single.fromCallable(() -> restartDownloadsInList(downloads));
    }

    private Boolean restartDownloadsInList(List<DownloadContentInfo> downloads) {

        // Downloads without DRM content info are skipped; the rest are restarted only when their
        // converted state is downloading, queued or paused, so completed or failed ones stay
        // untouched.
        for (DownloadContentInfo download : downloads) {

            DrmContentInfo contentInfo = download.getDrmContentInfo();
            if (contentInfo != null) {

                DownloadStateConverter converter = DownloadStateConverter.newInstance();
                SideloadState state = converter.toSideloadState(contentInfo.getState());

                if (SideloadState.isDownloading(state) ||
                        SideloadState.isQueued(state) ||
                        SideloadState.isPaused(state)) {

                    DownloadParams params = DownloadMapper.toDownloadParams(download);
                    downloadController.startDownload(params);
                }
            }
        }

        timber.log.Timber.d("restarting downloads finished");
        // Returns true no matter how many downloads were restarted, including none.
        return true;
    }

    @Override
    public io.reactivex.Completable getDownloadFailure() {
        // andThen runs the steps one after another; since each step ends in onErrorComplete, a
        // failed step still lets the next one run.
        return restartSideloadsInProgress()
                .andThen(restartQueuedSideloads())
                .andThen(restartPausedSideloads());
    }

    private io.reactivex.Completable restartSideloadsInProgress() {
        // Removes the expired downloads
        return downloadManager.getExpiredDownloads()
                .flatMap(this::removeDownloads)
                .ignoreElement()
                .onErrorComplete();
    }

    private io.reactivex.Completable restartQueuedSideloads() {
        // Removes sideload items that have no database record
        return downloadManager.getDownloadedAssets()
                .flatMap(this::filterUnsavedAsync)
                .flatMap(this::removeDownloads)
                .ignoreElement()
                .onErrorComplete();
    }

    private io.reactivex.Completable restartPausedSideloads() {
        // Removes duplicate sideload items of the same asset
        return downloadManager.getDownloadedAssets()
                .flatMap(this::filterDuplicatesAsync)
                .flatMap(this::removeDownloads)
                .ignoreElement()
                .onErrorComplete();
    }

    private io.reactivex.Single<Boolean> removeDownloads(List<Long> orphanedDownloadIds) {
        // Converts the removal Completable into a Single emitting true so it fits the Single-based
        // flatMap chains.
        return downloadManager.removeDownloads(orphanedDownloadIds)
                .toSingle((Callable<Boolean>) () -> alwaysTrue());
    }

    private static Boolean alwaysTrue() {
        return true;
    }

    private io.reactivex.Single<List<Long>> filterDuplicatesAsync(List<SideloadItem> sideloadItems) {
        return io.reactivex.Single.fromCallable(() -> filterDuplicatesList(sideloadItems));
    }

    private List filterDuplicatesList(List<SideloadItem> items) {
        return filterDuplicateDownloads(items);
    }

    /**
     * Example: three items named a1 yield two ids. The first a1 is kept in the map, and each later
     * one either replaces the kept item, which then goes on the list, or is listed itself. Every
     * branch adds exactly one id, so n items sharing a name give n - 1 ids, and the item left in
     * the map is never listed.
     */
    List<Long> filterDuplicateDownloads(List<SideloadItem> items) {
        List<Long> duplicateDownloads = new ArrayList<>();
        Map<String, SideloadItem> existingDownloads = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            SideloadItem item = items.get(i);
            if (!existingDownloads.containsKey(item.getName())) {
                existingDownloads.put(item.getName(), item);
            } else {

                SideloadItem existingItem = existingDownloads.get(item.getName());

                SideloadState existingState = sideloadManager.getState(existingItem.getId());
                SideloadState currentState = sideloadManager.getState(item.getId());

                // The first two branches settle the cases where exactly one item is completed by
                // keeping the completed one; when both are completed, the third branch lists the
                // current item and keeps the earlier one.
                if (isCompleted(currentState) && !isCompleted(existingState)) {
                    existingDownloads.remove(existingItem.getName());
                    existingDownloads.put(item.getName(), item);
                    duplicateDownloads.add(existingItem.getId());
                } else if (isCompleted(existingState) && !isCompleted(currentState)) {
                    duplicateDownloads.add(item.getId());
                } else if (isCompleted(existingState) || currentState.isMoreProgressedState(existingState)) {
                    duplicateDownloads.add(item.getId());
                } else if (isCompleted(currentState) || existingState.isMoreProgressedState(currentState)) {
                    existingDownloads.remove(existingItem.getName());
                    existingDownloads.put(item.getName(), item);
                    duplicateDownloads.add(existingItem.getId());
                }else {
                    // When neither state is judged more progressed, an existing item that is
                    // booking-failed or not initiated gives way to a current item that is neither
                    // booking-failed nor failed; in every other case the current item is listed.
                    if (((isBookingFailed(existingState) || isNotInitiated(existingState)) && !(isBookingFailed(currentState) || isFailed(currentState)))) {
                        existingDownloads.remove(existingItem.getName());
                        existingDownloads.put(item.getName(), item);
                        duplicateDownloads.add(existingItem.getId());
                    } else {
                        duplicateDownloads.add(item.getId());
                    }
                }

            }
        }
        return duplicateDownloads;
    }

    private io.reactivex.Single<List<Long>> filterUnsavedAsync(List<SideloadItem> sideloadItems) {
        return io.reactivex.Single.fromCallable(() -> filterUnsavedList(sideloadItems));
    }

    private List filterUnsavedList(List<SideloadItem> items) {
        return filterUnsavedDownloads(items);
    }

    /**
     * Each sideload item's name is looked up as a database asset id, and every item without a
     * matching record has its id collected; an empty input gives an empty list.
     */
    List<Long> filterUnsavedDownloads(List<SideloadItem> items) {
        List<Long> duplicateDownloads = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i) {
            if (database.findByAssetId(items.get(i).getName()) == null) {
                duplicateDownloads.add(items.get(i).getId());
            }
        }
        return duplicateDownloads;
    }
}
