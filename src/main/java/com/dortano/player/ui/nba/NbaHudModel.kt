package com.dortano.player.ui.nba

/**
 * What the NBA HUD shows; NbaHudMapper builds its state from the player's HUD metadata.
 */
internal sealed interface NbaHudModel {
    interface NbaHudState : NbaHudModel
}
