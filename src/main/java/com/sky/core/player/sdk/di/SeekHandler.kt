/*
 * Prepares a seek. It records the origin and target on the controller and asks the addon manager
 * which enforced ad breaks the seek skips. It hands those breaks to the optional callback, then
 * notifies the addon manager and updates the ad breaks.
 */
package com.sky.core.player.sdk.di

import android.util.Log

internal class SeekHandler(
    private val controller: SessionController,
    private val positionMs: Long,
    private val callback: ((List<AdBreak>) -> Unit)?,
    private val accurate: Boolean
) : () -> Unit {
    override fun invoke() {
        controller.seekFrom = controller.currentPositionMs
        controller.seekTarget = positionMs
        val seekPastAdBreaks = controller.addonManager.getEnforcedBreaksForSeeking(
            positionMs = controller.seekFrom!!,
            seekTarget = positionMs,
            ovpSessionData = controller.ovpSessionData
        )
        // The callback receives the skipped breaks before the addon manager is told about the
        // seek.
        callback?.invoke(seekPastAdBreaks)
        Log.d(
            "SessionController",
            "Seeking from ${controller.seekFrom} to $positionMs will seek past $seekPastAdBreaks"
        )
        controller.addonManager.nativePlayerWillSeek(positionMs)
        controller.updateAdBreaks(positionMs, accurate, seekPastAdBreaks)
    }
}
