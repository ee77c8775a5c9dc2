/*
 * Body with no inputs; its only field is the constant status DOWNLOADED.
 */
package com.sky.sps.api.downloads.finalise;

import com.google.gson.annotations.SerializedName;

public class SpsFinaliseDLRequestPayload {

    @SerializedName("status")
    private final String status = "DOWNLOADED";
}
