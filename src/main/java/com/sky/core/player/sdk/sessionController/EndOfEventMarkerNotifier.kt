package com.sky.core.player.sdk.sessionController

// Lambda for dispatch of the end of event marker to the addon manager and listeners
internal class EndOfEventMarkerNotifier(
    private val owner: SessionControllerImpl,
    private val marker: Long
) : () -> Unit {
    override fun invoke() {
        // The addon manager is always told first; listeners only if one is set.
        owner.addonManager.onEndOfEventMarkerReceived(marker)
        owner.sessionListener?.onEndOfEventMarkerReceived(marker)
    }
}
