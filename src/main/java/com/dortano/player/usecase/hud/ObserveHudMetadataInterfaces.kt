/*
 * Declares one fun interface per HUD flow, so each can be given as a lambda; all but the last
 * narrow the flow to one HudMetadata subtype.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

fun interface ObserveHudMetadata {
    operator fun invoke(): Flow<HudMetadata>
}

fun interface ObserveLinearHudMetadata {
    operator fun invoke(): Flow<HudMetadata.Linear>
}

fun interface ObservePlaylistHudMetadata {
    operator fun invoke(): Flow<HudMetadata.Playlist>
}

fun interface ObservePreviewHudMetadata {
    operator fun invoke(): Flow<HudMetadata.Preview>
}

fun interface ObserveSleHudMetadata {
    operator fun invoke(): Flow<HudMetadata.Sle>
}

fun interface ObserveVodChannelHudMetadata {
    operator fun invoke(): Flow<HudMetadata.VodChannel>
}

/**
 * Returns a StateFlow, so callers can read the current value without collecting.
 */
fun interface ObservePlayerHudState {
    operator fun invoke(): StateFlow<Boolean>
}
