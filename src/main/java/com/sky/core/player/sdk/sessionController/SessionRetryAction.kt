/*
 * Retries a session after a player error: it saves the playhead, drops the engine item and the old
 * precursor, rewrites the options from the error and position, clears playhead triggers, then
 * launches a new session request and returns its Job.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SessionRetryAction(
    private val controller: SessionControllerImpl,
    private val error: PlayerError,
) : () -> Job? {

    override fun invoke(): Job? = with(controller) {
        val position = currentPosition
        machine.lastKnownPlaybackPosition = position

        addonManager.sessionWillRetry(error.withErrorCode(http = false).toCommon())

        clearPlayerEngineItem()
        internalPlayerEngineItem = null

        machine.currentState.playerRetrying()
        sessionListener?.onSessionRetryStarted()
        lastRetryAttempt = clock.now()

        sessionPrecursor.close()
        sessionContentManager.stopHeartbeat(sessionItem)

        // The same updated options go to the controller, the engine item if internal, and the
        // capabilities.
        val updatedOptions = mutateSessionOptionsForRetry(error, position)
        options = updatedOptions
        (playerEngineItem as? PlayerEngineItemInternal)?.setSessionOptions(updatedOptions)
        (sessionCapabilities as SessionCapabilities).updateSessionOptions(updatedOptions)
        ssaiReleased = false

        // The filter matches every trigger, so all playhead triggers are removed.
        playheadTriggerController.playheadTriggers.removeAll(RetrySessionPlayheadFilter)

        machine.currentState.makingPlayoutRequest()

        asyncCoroutineScope.launch {
            try {
                // A null session counts as a failure: it is thrown as InvalidSessionException and
                // reported with the HTTP flag set.
                sessionManager.createSession(updatedOptions)?.let { newPrecursor ->
                    sessionPrecursor = newPrecursor
                    handleSessionStart(newPrecursor, position)
                } ?: throw InvalidSessionException()
            } catch (exception: Exception) {
                handlePlayerError(exception.withErrorCode(http = true))
            }
        }
    }
}
