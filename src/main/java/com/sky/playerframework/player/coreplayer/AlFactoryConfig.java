package com.sky.playerframework.player.coreplayer;

import android.content.Context;
import android.os.Build;

import com.nexstreaming.nexplayerengine.NexALFactory;
import com.nexstreaming.nexplayerengine.NexSystemInfo;

/**
 * The decoder set the engine's AL factory is initialised with: hardware decoders where the device
 * is expected or verified to support them, software decoders otherwise.
 */
class AlFactoryConfig {
    private static final int SOFTWARE_DECODERS = 0;
    private static final int HARDWARE_DECODERS = 1;

    private final Context context;

    AlFactoryConfig(Context context) {
        this.context = context;
    }

    int getConfig() {
        return NexALFactory.canUseNativeDecoder(Build.MODEL, NexSystemInfo.getPlatformInfo()) > 0
                ? HARDWARE_DECODERS : SOFTWARE_DECODERS;
    }
}
