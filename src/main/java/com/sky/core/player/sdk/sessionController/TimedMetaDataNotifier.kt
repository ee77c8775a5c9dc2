/*
 * Forwards one timed metadata item to the addon manager first, then to the session listener, which
 * may be absent.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.playback.CommonTimedMetaData

// Lambda for timedMetaData dispatch
internal class TimedMetaDataNotifier(
    private val owner: SessionControllerImpl,
    private val timedMetaData: CommonTimedMetaData
) : () -> Unit {
    override fun invoke() {
        owner.addonManager.onTimedMetaData(timedMetaData)
        owner.sessionListener?.onTimedMetaData(timedMetaData)
    }
}
