/*
 * Creates one NexALFactory per wrapper and forwards each call to it; initialize returns the
 * factory's init result unchanged.
 */
package com.sky.playerframework.player.coreplayer;

import android.content.Context;

import com.nexstreaming.nexplayerengine.NexALFactory;

/**
 * Owns the engine's AL factory for one player.
 */
class NexALFactoryWrapper {
    private final NexALFactory alFactory = new NexALFactory();

    boolean initialize(Context context, String deviceModel, String deviceName, int logLevel, int config) {
        return alFactory.init(context, deviceModel, deviceName, logLevel, config);
    }

    NexALFactory getAlFactory() {
        return alFactory;
    }

    void setUuid(String uuid) {
        alFactory.setUUID(uuid);
    }

    /**
     * After release, getAlFactory still returns this same factory object.
     */
    void release() {
        alFactory.release();
    }
}
