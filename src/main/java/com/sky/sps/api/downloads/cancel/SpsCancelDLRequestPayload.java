/*
 * Body with no inputs; its only field is the constant status CANCELLED.
 */
package com.sky.sps.api.downloads.cancel;

import com.google.gson.annotations.SerializedName;

public class SpsCancelDLRequestPayload {

    @SerializedName("status")
    private final String status = "CANCELLED";
}
