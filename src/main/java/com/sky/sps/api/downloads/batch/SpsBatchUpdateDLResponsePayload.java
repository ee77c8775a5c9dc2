package com.sky.sps.api.downloads.batch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The transactions whose new status the server took.
 */
public class SpsBatchUpdateDLResponsePayload {

    @SerializedName("confirmedTransactions")
    private List<String> confirmedTransactions;

    public List<String> getConfirmedTransactions() {
        return confirmedTransactions;
    }
}
