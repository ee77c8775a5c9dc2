package com.selnelix.player.binge

/** Data object for showing next item to be played in overlay*/
data class NextItemModel(
    val title: String?,
    val season: String?,
    val episode: String?,
    val imageUrl: String?,
    val ageRatingText: String?,
    val startNewSeason: Boolean,
    val popupDuration: Int
)
