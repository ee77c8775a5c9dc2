/*
 * Prepares the controller's player engine item for playback from a playout response and prefetched
 * data, then starts it and applies any cached bitrate cap. loadAndStart registers the controller
 * as listener, loads parameters, builds session options and starts the item, in that order.
 * Failures are reported to the controller as either a DRM error or a general playback error before
 * being rethrown.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.PlaybackDrmError
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.prefetch.PrefetchedItem

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the provided playout data into a [PlayerEngineItem] and starts it.
 */
internal class PlayerEngineLoader(
    private val outer: SessionControllerImpl,
    private val response: PlayoutResponse,
    private val prefetchedItem: PrefetchedItem,
) {
    suspend fun loadAndStart(scope: CoroutineScope): PlayerEngineItem? {
        try {
            val playerItem: PlayerEngineItem = outer.playerEngineItem.apply {
                addListener(outer)

                loadParams(
                    response,
                    outer.adBreaksForLoadingPlayerEngineItem,
                    outer.addonManager.expectedTimedID3Tags,
                    prefetchedItem,
                )

                val sessionOptions = response.makeSessionOptions(
                    outer.options,
                    outer.adBreaks.getSSAIdBreaks(),
                )

                // A non-null overrideAutoPlay wins; otherwise the autoPlay value built from the
                // response and options is kept.
                sessionOptions.autoPlay = outer.overrideAutoPlay ?: sessionOptions.autoPlay

                // Now Player can be started
                start(sessionOptions)
            }

            // if we cached an override of the maximum bitrate then now is the time to set it on the
            // freshly started media player
            outer.cachedMaximumBitrate?.let {
                playerItem.setMaximumBitrate(
                    it.maxBitrateBps,
                    it.clearBuffer,
                )
            }

            return playerItem
        } catch (e: DrmError) {
            // DrmError is caught before the general Exception, so DRM failures are reported as
            // PlaybackDrmError, and a missing error code becomes an empty string.
            outer.playbackDrmError(
                PlaybackDrmError(
                    error = e.errorCode.orEmpty(),
                ),
            )
            throw e
        } catch (e: Exception) {
            outer.playbackError(
                PlayerError(
                    errorCode = "IPE",
                    errorMessage = "Failed to create player engine ${e.localizedMessage}",
                    throwable = e,
                ),
            )
            // Rethrowing after reporting lets the caller see the failure as well.
            throw e
        }
    }
}
