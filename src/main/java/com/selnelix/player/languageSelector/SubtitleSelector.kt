/*
 * Subtitle listener: each position change makes the presenter reload its track indices. On player
 * ready, a copy of the track index map's keys becomes the model's available languages.
 */
package com.selnelix.player.languageSelector

open class SubtitleSelector(
    private val subtitlePlayerController: SubtitleTrackPresenter,
    private val subtitleSelectionModel: TrackSelectionSource
) : SubtitleSelectorBase(subtitleSelectionModel) {

    override fun onPositionChanged(position: Int) {
        subtitlePlayerController.loadTrackIndices()
    }

    override fun onPlayerReady() {
        subtitleSelectionModel.setAvailableLanguages(
            ArrayList(subtitlePlayerController.trackIndexMap.keys)
        )
    }
}
