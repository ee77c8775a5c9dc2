/*
 * Audio track listener: each position change makes the controller reload its track indices. On
 * player ready, a copy of the track index map's keys becomes the model's available languages.
 */
package com.selnelix.player.languageSelector

open class AudioTrackSelector(
    private val audioTrackPlayerController: AudioTrackPlayerController,
    private val audioTrackSelectionModel: LanguageSelectorModel
) : AudioTrackSelectorBase(audioTrackSelectionModel) {

    override fun onPositionChanged(position: Int) {
        audioTrackPlayerController.loadTrackIndices()
    }

    override fun onPlayerReady() {
        audioTrackSelectionModel.setAvailableLanguages(
            ArrayList(audioTrackPlayerController.trackIndexMap.keys)
        )
    }
}
