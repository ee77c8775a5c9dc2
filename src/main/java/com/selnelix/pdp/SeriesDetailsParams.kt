/*
 * Bundles the series state published after each load: the matched episode positions, a season
 * position and the panel expansion flag.
 */
package com.selnelix.pdp

import com.selnelix.data.model.Series

data class SeriesDetailsParams(val series: Series,
                               val episodePosition: Int,
                               val expandedPosition: Int,
                               val seasonPosition: Int,
                               val isMoreLikeThisExpanded: Boolean)
