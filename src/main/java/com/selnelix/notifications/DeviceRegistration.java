package com.selnelix.notifications;

class DeviceRegistration {
    // Field names form the stored JSON keys.
    String a;
    String b;
    String c;
    boolean d;

    /**
     * Arguments map in order to a, b, c and d, which are the keys stored in the JSON.
     */
    DeviceRegistration(String token, String accountId, String appVersion, boolean pushAgreed) {
        this.a = token;
        this.b = accountId;
        this.c = appVersion;
        this.d = pushAgreed;
    }
}
