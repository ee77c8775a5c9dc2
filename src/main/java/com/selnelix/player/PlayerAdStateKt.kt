package com.selnelix.player

import com.selnelix.player.ads.AdCountdownState

/**
 * Maps each ad countdown state to one controls-view call. Hidden calls hideError rather than a
 * countdown call.
 */
fun BasePlayerFragment.evaluateUI(playerAdViewState: AdCountdownState) {
    when (playerAdViewState) {
        is AdCountdownState.Hidden -> controlsView.hideError()
        is AdCountdownState.Started -> controlsView.startAdCountdown(playerAdViewState.totalDuration, contentId)
        is AdCountdownState.Progress -> controlsView.updateAdProgress(playerAdViewState.progress, playerAdViewState.countdown)
        is AdCountdownState.MarkersUpdated -> controlsView.setAdMarkers(playerAdViewState.markerPositions)
        is AdCountdownState.MarkersShown -> controlsView.showAdMarkers(playerAdViewState.markerPositions)
    }
}
