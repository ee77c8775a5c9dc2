package com.sky.core.player.sdk.addon.velnodex

import org.kodein.di.DI

/**
 * Inputs for VelnoDexAddon2. kodein supplies sessions, listeners and the device context.
 */
class AddonArgs(
    val addon: VelnoDexAddon,
    val preferredMediaType: String,
    val kodein: DI,
)
