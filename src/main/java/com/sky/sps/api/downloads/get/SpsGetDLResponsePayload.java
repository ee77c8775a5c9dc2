package com.sky.sps.api.downloads.get;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's download transactions in the status that was asked for.
 */
public class SpsGetDLResponsePayload {

    @SerializedName("transactions")
    private List<SpsGetDLResponsePayloadElement> transactions;

    public List<SpsGetDLResponsePayloadElement> getDeletedtransactionList() {
        return transactions;
    }
}
