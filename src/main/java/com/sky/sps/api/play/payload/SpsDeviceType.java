package com.sky.sps.api.play.payload;

/**
 * The kind of device, sent as the device type header and in the login; the platform is Android
 * for all of them.
 */
public enum SpsDeviceType {
    MOBILE,
    TABLET;

    public String getType() {
        return name();
    }

    public String getPlatform() {
        return "ANDROID";
    }
}
