/*
 * Top-level login request body that nests the auth and device sections under the "auth" and
 * "device" keys. Both stay null until set, and both of their types are package-private, so only
 * code in this package can build them.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

public class SpsLoginRequestPayload {

    @SerializedName("auth")
    private SpsLoginAuth auth;

    @SerializedName("device")
    private SpsLoginDevice device;

    public SpsLoginAuth getAuth() {
        return auth;
    }

    public void setAuth(SpsLoginAuth auth) {
        this.auth = auth;
    }

    public SpsLoginDevice getDevice() {
        return device;
    }

    public void setDevice(SpsLoginDevice device) {
        this.device = device;
    }
}
