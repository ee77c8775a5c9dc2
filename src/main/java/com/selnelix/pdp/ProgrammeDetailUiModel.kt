/*
 * Flat display state for programme details, made of nullable text fields, a nullable rating and
 * subtitle flag, and boolean flags for live, download and network state.
 */
package com.selnelix.pdp

data class ProgrammeDetailUiModel(
    val directors: String?,
    val cast: String?,
    val genres: String?,
    val isWatchLiveNow: Boolean,
    val watchLiveStatus: String?,
    val isRecommendationsEmpty: Boolean,
    val isWatchLiveItemNull: Boolean,
    val watchLiveDayLabel: String?,
    val watchLiveStartTime: String?,
    val isProgrammeNull: Boolean,
    val isProgrammeDownloadable: Boolean,
    val rating: Float?,
    val duration: String?,
    val yearOfRelease: String?,
    val certification: String?,
    val isSubtitlesAvailable: Boolean?,
    val isNetworkAvailable: Boolean
) {
    /**
     * Alias that returns isWatchLiveItemNull unchanged.
     */
    val isWatchLiveUnavailable: Boolean
        get() = isWatchLiveItemNull

    /**
     * Alias that returns isProgrammeDownloadable unchanged.
     */
    val isDownloadable: Boolean
        get() = isProgrammeDownloadable
}
