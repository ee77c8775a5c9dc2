/*
 * Initialises the player engine item from a playout response and prefetched item. It then starts
 * the heartbeat with a position callback chosen by asset type and a HeartbeatErrorCallback. If the
 * state machine is retrying, it reports success to the listener on the main thread and to the
 * addon manager.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.common.ovp.toCommon
import com.sky.core.player.sdk.prefetch.PrefetchedItem
import kotlinx.coroutines.CoroutineScope

// Coroutine that initialises the player engine item and starts the heartbeat
internal class SessionStartupCoroutine(
    private val owner: SessionControllerImpl,
    private val response: PlayoutResponse,
    private val item: PrefetchedItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        owner.initPlayerEngineItem(response = response, item = item)

        // Heartbeat errors are reported to the current state as player errors
        owner.sessionContentManager.startHeartbeat(
            sessionItem = owner.sessionItem,
            positionCallback = owner.getHeartbeatPositionCallback(response.assetType),
            errorCallback = HeartbeatErrorCallback(owner)
        )

        // Only runs during a retry, so a first start sends neither retry notification.
        if (owner.machine.isRetrying) {
            owner.threadScope.postInMainThreadIfNeeded {
                owner.sessionListener?.onSessionRetrySucceeded()
            }
            // The addon manager gets the response converted with the session item's asset type,
            // along with the asset metadata.
            owner.addonManager.sessionDidRetry(
                playoutResponse = response.toCommon(owner.sessionItem.assetType),
                metadata = owner.assetMetadata
            )
        }
    }
}
