package com.selnelix.player.model

/**
 * An audio or subtitle track of the playing stream: its id in the player, name, language code and
 * whether it is the selected one.
 */
data class TrackInfo(
    val id: Int,
    val name: String,
    val language: String,
    val isSelected: Boolean
) {
    companion object {
        @JvmStatic
        fun create(id: Int, name: String, language: String, isSelected: Boolean) =
            TrackInfo(id, name, language, isSelected)
    }
}
