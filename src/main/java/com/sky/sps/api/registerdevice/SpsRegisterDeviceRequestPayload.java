package com.sky.sps.api.registerdevice;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

/**
 * Class to hold register device request payload.
 */
public class SpsRegisterDeviceRequestPayload {

    /**
     * Both fields are final and set at construction. The payload carries no caller input.
     */
    @SerializedName("name")
    private final String name = "Android";

    /**
     * Read from the platform when each instance is built.
     */
    @SerializedName("model")
    private final String model = Build.MODEL;

}
