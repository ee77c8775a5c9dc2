package com.selnelix.corecomponents.view.asset

/**
 * UI model holding the data shown by an asset cell.
 */
data class AssetCellUiModel(val assetImageUrl: String? = null,
                            val title: String? = null,
                            val filteredRatingPercentage: String? = null,
                            val ratingIconUrl: String? = null,
                            val genre: String? = null,
                            val subGenre: String? = null,
                            val seasonCount: String? = null,
                            val year: String? = null,
                            val duration: String? = null,
                            val channelUrl: String? = null,
                            val showGradient: Boolean = false,
                            val cornerRadius: Int = 0,
                            val progress: Int? = null,
                            val ageRating: String? = null,
                            val availability: String? = null,
                            val description: String? = null,
                            val episodeTitle: String? = null,
                            val pdpEpisodeTitle: String? = null)
