/*
 * Reply to a finalise, read by Gson into the transaction id and its resulting status, both strings
 * and null when missing.
 */
package com.sky.sps.api.downloads.finalise;

import com.google.gson.annotations.SerializedName;

public class SpsFinaliseDLResponsePayload {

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
