package com.selnelix.downloads.transactions;

import com.sky.sps.api.common.payload.SpsBaseProtectionPayload;
import com.sky.sps.api.downloads.batch.SpsBatchUpdateDLResponsePayload;
import com.sky.sps.api.downloads.cancel.SpsCancelDLResponsePayload;
import com.sky.sps.api.downloads.get.SpsGetDLResponsePayload;
import com.sky.sps.api.downloads.init.SpsInitDLResponsePayload;

import io.reactivex.u;

import java.util.List;

public interface DownloadApi {

    u<SpsGetDLResponsePayload> fetchDownloads();

    u<SpsInitDLResponsePayload> initDownload(String id);

    /**
     * The returned payload lists confirmed transactions, which TransactionDeleteStore removes from
     * its pending set.
     */
    u<SpsBatchUpdateDLResponsePayload> batchUpdate(List<String> trackingIds);

    u<SpsBaseProtectionPayload> fetchProtection();

    /**
     * Each id's result is recorded as its own outcome by CancelTransactionsUseCase.
     */
    u<SpsCancelDLResponsePayload> cancelDownload(String id);
}
