/*
 * Builds a colon-separated error code from an original code plus the session, player and ad states
 * at the time of failure. Callers chain the optional with* setters, each returning the same
 * builder, and then call build; any part left unset keeps its default. The machine state becomes a
 * player state code as soon as withMachineState runs, so only the last state passed is reported.
 */
package com.sky.core.player.sdk.exception

import com.sky.core.player.sdk.common.AdStateCode
import com.sky.core.player.sdk.common.PlayerStateCode
import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.sessionController.fsm.FinalState
import com.sky.core.player.sdk.sessionController.fsm.State
import com.sky.core.player.sdk.sessionController.fsm.StateActivatingDRM
import com.sky.core.player.sdk.sessionController.fsm.StateAddonManagerInit
import com.sky.core.player.sdk.sessionController.fsm.StateErrored
import com.sky.core.player.sdk.sessionController.fsm.StateFetchingAds
import com.sky.core.player.sdk.sessionController.fsm.StateFinished
import com.sky.core.player.sdk.sessionController.fsm.StateKilled
import com.sky.core.player.sdk.sessionController.fsm.StateLoading
import com.sky.core.player.sdk.sessionController.fsm.StateLoadingSeeking
import com.sky.core.player.sdk.sessionController.fsm.StateMakingPlayoutRequest
import com.sky.core.player.sdk.sessionController.fsm.StatePaused
import com.sky.core.player.sdk.sessionController.fsm.StatePlayerInitializing
import com.sky.core.player.sdk.sessionController.fsm.StatePlaying
import com.sky.core.player.sdk.sessionController.fsm.StateRebuffering
import com.sky.core.player.sdk.sessionController.fsm.StateRetrying
import com.sky.core.player.sdk.sessionController.fsm.StateSeeking
import com.sky.core.player.sdk.sessionController.fsm.StateWaitingForContent
import com.sky.core.player.sdk.sessionController.fsm.StateWaitingForPIN

class ErrorCodeBuilder(
    var originalErrorCode: String
) {
    private var adState: AdStateCode = AdStateCode.MainContent // Main Content as default
    private var playerStateCode: PlayerStateCode = PlayerStateCode.Null // Null as default
    /**
     * Stays null unless set, and build then writes the literal text null in this slot.
     */
    private var sessionStateCode: SessionStateCode? = null
    private var isVsf: Boolean = false

    /**
     * The prefix is empty unless withVsf(true) was called, so the code normally starts with the
     * original error code.
     */
    private fun getVsfPrefix() = if (isVsf) VSF else ""

    companion object {
        const val VSF = "VSF:"
    }

    fun withAdState(state: AdStateCode) = apply {
        this.adState = state
    }

    /**
     * Converts right away; later changes to the state machine are not reflected.
     */
    fun withMachineState(state: State) = apply {
        this.playerStateCode = state.toPlayerStateCode()
    }

    fun withSessionStateCode(sessionStateCode: SessionStateCode?) = apply {
        this.sessionStateCode = sessionStateCode
    }

    fun withVsf(isVsf: Boolean) = apply {
        this.isVsf = isVsf
    }

    /**
     * With VSF set, original code E1, and session, player and ad codes S, P and A, the result is
     * VSF:E1:S:P:A; without a session code it is VSF:E1:null:P:A.
     */
    fun build(): String {
        return "${getVsfPrefix()}${originalErrorCode}:${sessionStateCode?.code}:${playerStateCode.code}:${adState.code}"
    }

    private fun State.toPlayerStateCode(): PlayerStateCode {
        // The when has no else branch, so every State subtype must be handled here. Setup, ad, DRM
        // and retry states report Null, loading-seeking counts as Loading, errored reports Null
        // and killed reports Stopped.
        return when (this) {
            is StateWaitingForContent,
            is StateMakingPlayoutRequest,
            is StateWaitingForPIN,
            is StateAddonManagerInit,
            is StateFetchingAds,
            is StatePlayerInitializing,
            is StateActivatingDRM,
            is StateRetrying -> PlayerStateCode.Null

            is StateLoading -> PlayerStateCode.Loading
            is StatePlaying -> PlayerStateCode.Playing
            is StateSeeking -> PlayerStateCode.Seeking
            is StateLoadingSeeking -> PlayerStateCode.Loading
            is StatePaused -> PlayerStateCode.Paused
            is StateRebuffering -> PlayerStateCode.Buffering
            is StateFinished -> PlayerStateCode.Finished
            is FinalState -> when (this) {
                is StateErrored -> PlayerStateCode.Null
                is StateKilled -> PlayerStateCode.Stopped
            }
        }
    }
}
