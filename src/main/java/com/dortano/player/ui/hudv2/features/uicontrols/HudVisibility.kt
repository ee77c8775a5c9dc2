package com.dortano.player.ui.hudv2.features.uicontrols

/**
 * What the player's HUD shows: nothing, or the HUD itself.
 */
internal sealed interface HudVisibility {
    data object None : HudVisibility

    data object HudVisible : HudVisibility
}
