/*
 * Reads the JSON streamPosition into position; a missing value gives 0.
 */
package com.sky.sps.api.common.payload;

import com.google.gson.annotations.SerializedName;

public class BookMark {

    @SerializedName("streamPosition")
    private int position;

    public int getPosition() {
        return position;
    }
}
