/*
 * Runs a seek to an absolute position, first recording its start and target on the controller,
 * then passing the enforced ad breaks to the callback and the seek.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.adbreak.AdBreakData

class AdAwareSeeker(
    private val controller: SessionControllerImpl,
    private val position: Long,
    private val callback: ((List<AdBreakData>) -> Unit)?,
    private val accurate: Boolean
) : () -> Unit {
    override fun invoke() {
        controller.apply {
            seekStart = currentPosition
            seekingTo = position

            // seekStart was assigned just above, so the non-null assertion holds here.
            val breaks = addonManager.getEnforcedBreaksForSeeking(seekStart!!, position, adBreaks)
            callback?.invoke(breaks)

            tag.d("Seeking from $seekStart to $position will seek past $breaks")
            addonManager.nativePlayerWillSeek(position)
            adBreakAwareSeek(position, accurate = accurate, breaks = breaks)

        }
    }
}
