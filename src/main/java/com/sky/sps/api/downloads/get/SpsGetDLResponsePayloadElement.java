/*
 * One transaction of the list the server returns: its transaction id, the content it downloads and
 * its status. All three are plain strings, so any status value the server sends is accepted.
 */
package com.sky.sps.api.downloads.get;

import com.google.gson.annotations.SerializedName;

public class SpsGetDLResponsePayloadElement {

    @SerializedName("transactionId")
    private String transactionId;

    @SerializedName("contentId")
    private String contentId;

    @SerializedName("status")
    private String status;

    public String getTransactionId() {
        return transactionId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getStatus() {
        return status;
    }
}
