/*
 * Counts every HUD visibility except None and HudVisible as blocking.
 */
package com.dortano.player.ui.hudv2.features.uicontrols

internal fun HudVisibility.isBlocking(): Boolean = this != HudVisibility.None && this != HudVisibility.HudVisible
