/*
 * Calls the supplied callback when a fetch progress event is in the Fetching state.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.addon.AddonManager

/**
 * Handler for fetching progress events
 */
class FetchingProgressHandler(
    private val onFetching: () -> Unit
) {

    suspend fun handleProgress(progress: AddonManager.AdsFetchProgress) {
        // Any other progress value falls through with no effect, so the callback runs once per
        // Fetching event.
        if (progress is AddonManager.AdsFetchProgress.Fetching) {
            onFetching()
        }
    }
}
