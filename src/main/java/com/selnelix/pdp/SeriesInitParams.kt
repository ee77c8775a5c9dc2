/*
 * Carries the starting values initialize copies into the view model: the intent's series, the load
 * endpoint, the episode selection and the deeplink watchlist flag.
 */
package com.selnelix.pdp

import com.selnelix.data.model.Series

data class SeriesInitParams(val seriesFromIntent: Series,
                            val endpoint: String?,
                            val selectedEpisodeId: String?,
                            val initialSeasonNumber: Int,
                            val initialEpisodeNumber: Int,
                            val isDeeplinkAddToMyTv: Boolean)
