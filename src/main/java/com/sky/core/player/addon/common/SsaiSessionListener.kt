package com.sky.core.player.addon.common

/**
 * Told when the SSAI session has been released: the addons by the add-on manager, the ad event
 * listeners by the session.
 */
public interface SsaiSessionListener {

    public fun onSSAISessionReleased() {}
}
