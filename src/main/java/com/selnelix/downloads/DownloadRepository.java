package com.selnelix.downloads;

import com.selnelix.downloads.model.DownloadContentInfo;

import java.util.List;

/**
 * Read and delete access to stored downloads. Single lookups are by numeric record id or by asset
 * id.
 */
public interface DownloadRepository {

    io.reactivex.u<List<DownloadContentInfo>> getAllDownloads();

    io.reactivex.u<DownloadContentInfo> getDownloadById(final Long id);

    io.reactivex.u<DownloadContentInfo> getDownloadByAssetId(final String assetId);

    io.reactivex.b_2 removeDownloads(final List<Long> ids);

    io.reactivex.b_2 clearAll();
}
