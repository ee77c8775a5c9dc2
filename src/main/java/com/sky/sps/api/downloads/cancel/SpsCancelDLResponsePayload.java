/*
 * Gson fills the transaction id and status from the cancel reply; both stay null if the reply
 * omits them.
 */
package com.sky.sps.api.downloads.cancel;

import com.google.gson.annotations.SerializedName;

public class SpsCancelDLResponsePayload {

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
