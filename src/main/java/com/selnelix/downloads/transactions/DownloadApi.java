/*
 * Declares the download-service calls as RxJava Singles: listing downloads, starting one by id,
 * batch-updating tracking ids, fetching protection data and cancelling by id.
 */
package com.selnelix.downloads.transactions;

import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;

import io.reactivex.Single;

import java.util.List;

public interface DownloadApi {

    Single<SpsGetDLResponsePayload> fetchDownloads();

    Single<SpsInitDLResponsePayload> initDownload(String id);

    /**
     * Its response carries the confirmed transactions, which TransactionDeleteStore removes from
     * its pending set.
     */
    Single<SpsBatchUpdateDLResponsePayload> batchUpdate(List<String> trackingIds);

    Single<SpsBaseProtectionPayload> fetchProtection();

    Single<SpsCancelDLResponsePayload> cancelDownload(String id);
}
