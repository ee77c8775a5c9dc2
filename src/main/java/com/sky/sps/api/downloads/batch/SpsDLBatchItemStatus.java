/*
 * One entry of the batch update body: Gson writes the transaction id and the status as its
 * constant name, such as CONFIRMED_DELETED.
 */
package com.sky.sps.api.downloads.batch;

import com.google.gson.annotations.SerializedName;
import com.sky.sps.client.SpsBatchUpdateStatus;

public class SpsDLBatchItemStatus {

    @SerializedName("transactionId")
    private final String transactionId;

    @SerializedName("status")
    private final SpsBatchUpdateStatus status;

    public SpsDLBatchItemStatus(String transactionId, SpsBatchUpdateStatus status) {
        this.transactionId = transactionId;
        this.status = status;
    }
}
