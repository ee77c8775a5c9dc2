/*
 * Declares how the player engine handles seeking: it reacts to seek events using state history and
 * ad breaks, tracks playhead updates, reports a pending seek position and seeks with regard to ad
 * breaks. State changes, listener firing and the seek itself are passed in as callbacks, so
 * implementations report their results through them.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.seek

import com.comcast.helio.subscription.SeekEvent
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEvent
import com.sky.core.player.sdk.sessionController.StateHistory
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.addon.common.adbreak.AdBreakData
import playback.Player
import com.sky.core.player.sdk.time.SeekableTimeRange

internal interface SeekController {
    fun handleSeekEvent(
        seekEvent: SeekEvent,
        stateHistory: StateHistory,
        lastKnownPlayState: PlayerState,
        adBreaks: List<AdBreakData>,
        eventConsumer: List<PlayerEvent>,
        lastKnownPlayheadReset: () -> Unit,
        lastKnownPlayStateCallback: (PlayerState) -> Unit,
        fireAdhocListenersAction: () -> Unit,
    )

    fun updatePlayheadPosition(
        player: Player,
        playerPositionInMillis: Long,
        listenerUpdateAction: () -> Unit,
    )

    fun getPendingSeekPosition(): Long?

    fun peekSeekQueue(): Pair<Long, Boolean>

    /**
     * seekAction receives the start position to seek to and whether the seek goes forward.
     */
    fun seekToAdBreak(
        adBreak: AdBreakData,
        seekAction: (seekStart: Long, directionForward: Boolean) -> Unit,
    )

    fun seekWithAdBreaks(
        player: Player,
        mainContentPositionInMillis: Long,
        exact: Boolean,
        adBreaks: List<AdBreakData>,
        currentSeekableTimeRange: SeekableTimeRange,
        lastKnownPlayStateCallback: (PlayerState) -> Unit,
        eventConsumer: List<PlayerEvent>,
    )

    /**
     * Each entry has the same position-and-flag shape that peekSeekQueue returns, and seekAction
     * takes that same pair of values.
     */
    fun processSeekQueue(
        updateSeekQueue: List<Pair<Long, Boolean>>,
        seekAction: (Long, Boolean) -> Unit,
    )
}
