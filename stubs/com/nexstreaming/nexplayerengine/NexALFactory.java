// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): the audio/video layer factory.
package com.nexstreaming.nexplayerengine;

import android.content.Context;

public class NexALFactory {
    private boolean initialized;
    private String uuid;

    /**
     * 0: no hardware codecs, 1: expected to support them, 2: verified. The stand-in decodes nothing.
     */
    public static int canUseNativeDecoder(String model, int platform) {
        return 0;
    }

    public boolean init(Context context, String deviceModel, String deviceName, int logLevel, int config) {
        initialized = context != null;
        return initialized;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void release() {
        initialized = false;
    }
}
