/*
 * Holds the device section of a login request as Gson-serialized fields, written only through
 * setters and read back only by serialization under the annotated names.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

class SpsLoginDevice {

    @SerializedName("type")
    private String type;

    @SerializedName("platform")
    private String platform;

    @SerializedName("id")
    private String id;

    @SerializedName("drmDeviceId")
    private String drmDeviceId;

    /**
     * This constructor is package-private and sets nothing, so any field without a setter call
     * stays null.
     */
    SpsLoginDevice() {

    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDrmDeviceId(String drmDeviceId) {
        this.drmDeviceId = drmDeviceId;
    }
}
