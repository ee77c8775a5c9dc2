/*
 * Read and removal operations on stored downloads: Singles for the full list or for one item by
 * numeric id or asset id, and Completables for removing by ids and clearing everything.
 */
package com.selnelix.downloads;

import com.selnelix.downloads.model.DownloadContentInfo;

import java.util.List;

public interface DownloadRepository {

    io.reactivex.Single<List<DownloadContentInfo>> getAllDownloads();

    io.reactivex.Single<DownloadContentInfo> getDownloadById(final Long id);

    io.reactivex.Single<DownloadContentInfo> getDownloadByAssetId(final String assetId);

    io.reactivex.Completable removeDownloads(final List<Long> ids);

    io.reactivex.Completable clearAll();
}
