package com.selnelix.player.languageSelector

import androidx.lifecycle.LifecycleOwner
import com.selnelix.player.contract.PlayerControls
import io.reactivex.disposables.CompositeDisposable

/**
 * Applies the chosen audio language to the player: the audio side of SubtitleTrackPresenter, on the
 * player's controls (AudioTrackPlayerController.java is the older one on the playerframework
 * player). It stays alive through the lifecycle observer registered in its constructor, which
 * subscribes and attaches on start and undoes both on stop.
 */
class AudioTrackPlayerController(
    lifecycleOwner: LifecycleOwner,
    private val player: PlayerControls,
    private val audioTrackSelectionModel: LanguageSelectorModel
) {
    /**
     * Track id by lowercased language; a later track with the same language replaces the earlier.
     */
    val trackIndexMap: MutableMap<String, Int> = LinkedHashMap()

    private val disposables = CompositeDisposable()

    private val playerListener = AudioTrackSelector(this, audioTrackSelectionModel)

    init {
        lifecycleOwner.lifecycle.addObserver(
            AudioTrackPlayerFragmentLifecycleListener(this, disposables, lifecycleOwner)
        )
    }

    fun loadTrackIndices() {
        trackIndexMap.clear()
        for (track in player.getAlternativeAudioTracks()) {
            trackIndexMap[track.language.lowercase()] = track.id
        }
    }

    fun subscribeToSelections() {
        disposables.add(audioTrackSelectionModel.observeSelectedSubtitleLanguage().subscribe { onLanguageSelected(it) })
    }

    /**
     * A language the stream no longer offers is ignored.
     */
    private fun onLanguageSelected(language: String) {
        trackIndexMap[language]?.let { player.setVolume(it) }
    }

    fun attachListener() {
        player.addListener(playerListener)
    }

    fun detachListener() {
        player.removeListener(playerListener)
    }
}
