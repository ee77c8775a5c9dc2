/*
 * Player listener that, on start, sets the model's available subtitle languages to an empty list.
 */
package com.selnelix.player.languageSelector

import com.selnelix.player.listeners.DefaultPlayerListener

open class SubtitleSelectorBase(
    private val subtitleSelectionModel: TrackSelectionSource
) : DefaultPlayerListener() {

    override fun onStarted() {
        subtitleSelectionModel.setAvailableLanguages(emptyList())
    }
}
