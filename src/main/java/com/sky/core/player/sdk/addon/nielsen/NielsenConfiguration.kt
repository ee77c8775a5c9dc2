package com.sky.core.player.sdk.addon.nielsen

/**
 * Any caller can set appId, sfcode and tracker.
 */
class NielsenConfiguration {
    var appId: String? = null
    var sfcode: String? = null
    var tracker: NielsenSessionTracker? = null
}
