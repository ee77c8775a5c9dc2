/*
 * Player listener that, on start, empties the model's available languages by handing it a new
 * empty list.
 */
package com.selnelix.player.languageSelector

import com.selnelix.player.listeners.DefaultPlayerListener

open class AudioTrackSelectorBase(
    private val audioTrackSelectionModel: LanguageSelectorModel
) : DefaultPlayerListener() {

    override fun onStarted() {
        audioTrackSelectionModel.setAvailableLanguages(ArrayList())
    }
}
