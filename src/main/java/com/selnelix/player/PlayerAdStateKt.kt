package com.selnelix.player

import com.selnelix.player.ads.AdCountdownState

/**
 * Maps each ad countdown state to one controls-view call. Hidden ends the ad break rather than a
 * countdown call.
 */
fun BasePlayerFragment.evaluateUI(playerAdViewState: AdCountdownState) {
    when (playerAdViewState) {
        is AdCountdownState.Hidden -> controlsView.endAdBreak()
        is AdCountdownState.Started -> controlsView.startAdBreak(playerAdViewState.totalDuration, contentId)
        is AdCountdownState.Progress -> controlsView.updateAdProgress(playerAdViewState.progress, playerAdViewState.countdown)
        is AdCountdownState.MarkersUpdated -> controlsView.setAdMarkers(playerAdViewState.markdownsPositionPercentages)
        is AdCountdownState.MarkersShown -> controlsView.setPrimaryMarkers(playerAdViewState.markdownsPositionPercentages)
    }
}
