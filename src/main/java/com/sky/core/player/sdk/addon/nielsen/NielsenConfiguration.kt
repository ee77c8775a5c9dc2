package com.sky.core.player.sdk.addon.nielsen

/**
 * appId and sfcode are read-only outside this class. Any caller can set tracker.
 */
class NielsenConfiguration {
    var appId: String? = null
        private set
    var sfcode: String? = null
        private set
    var tracker: NielsenSessionTracker? = null
}
