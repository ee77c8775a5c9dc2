/*
 * Reply to a delete, read by Gson: the transaction id and its status as plain strings, null when
 * absent.
 */
package com.sky.sps.api.downloads.delete;

import com.google.gson.annotations.SerializedName;

public class SpsDeleteDLResponsePayload {

    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("status")
    private String status;

    public String getTransactionId() {
        return transactionId;
    }

    public String getStatus() {
        return status;
    }
}
