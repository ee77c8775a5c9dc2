/*
 * Forwards a successful precursor response's playout data to the controller under its
 * session-initialized mutex, unless the session is terminated.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrecursorSessionResponse
import com.sky.core.player.sdk.util.safeUnlock

internal class PlayoutResponseHandler(
    private val controller: SessionControllerImpl,
    private val response: PrecursorSessionResponse
) {
    suspend fun runPlayoutHandling() {
        controller.sessionInitializedMutex.lock()
        if (!controller.sessionTerminated) {
            val playoutResponse = (response as PrecursorSessionResponse.Success).playoutResponse
            // Only the terminated branch unlocks here; this branch calls onPlayoutResponse with
            // the mutex still held.
            controller.onPlayoutResponse(playoutResponse)
        } else {
            safeUnlock(controller.sessionInitializedMutex)
        }
    }
}
