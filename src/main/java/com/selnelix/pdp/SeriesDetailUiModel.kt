/*
 * Holds nullable button flags and display text for series details, with counts stored as strings.
 */
package com.selnelix.pdp

data class SeriesDetailUiModel(
    val showAddToMyTvButton: Boolean?,
    val showMoreLikeThisButton: Boolean?,
    val seasonCount: String?,
    val episodeCount: String?,
    val certification: String?
)
