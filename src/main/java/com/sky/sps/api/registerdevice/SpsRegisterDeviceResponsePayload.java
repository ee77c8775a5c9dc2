/*
 * Reply to device registration; Gson reads the assigned device id, which is null when absent.
 */
package com.sky.sps.api.registerdevice;

import com.google.gson.annotations.SerializedName;

public class SpsRegisterDeviceResponsePayload {

    @SerializedName("deviceId")
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
