package com.dortano.player.model.sessionitem

/**
 * The metadata the player HUD shows, one subtype for each kind of session item.
 */
sealed interface HudMetadata {
    interface Linear : HudMetadata
    interface Playlist : HudMetadata
    interface Preview : HudMetadata
    interface Sle : HudMetadata
    interface VodChannel : HudMetadata
    interface Fer : HudMetadata
    interface MovieVod : HudMetadata
    interface TvShowVod : HudMetadata
}
