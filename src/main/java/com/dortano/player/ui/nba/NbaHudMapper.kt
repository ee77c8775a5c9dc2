package com.dortano.player.ui.nba

import com.dortano.player.model.sessionitem.HudMetadata

/**
 * Maps from a [HudMetadata] implementation to a [NbaHudModel.NbaHudState] that is consumed by the UI.
 */
internal interface NbaHudMapper {
    /**
     * These are extension members, so callers must be in this mapper's scope to use them.
     */
    fun HudMetadata.Fer.toFer(): NbaHudModel.NbaHudState
    fun HudMetadata.MovieVod.toVodMovie(): NbaHudModel.NbaHudState
    fun HudMetadata.TvShowVod.toVodTvShow(): NbaHudModel.NbaHudState
}
