/*
 * Request body that Gson writes as a transactions array, one object per transaction with the
 * status to set.
 */
package com.sky.sps.api.downloads.batch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpsBatchUpdateDLRequestPayload {

    @SerializedName("transactions")
    private final List<SpsDLBatchItemStatus> transactions;

    public SpsBatchUpdateDLRequestPayload(List<SpsDLBatchItemStatus> transactions) {
        this.transactions = transactions;
    }
}
