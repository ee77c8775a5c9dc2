package com.sky.core.player.sdk.addon.di

import org.kodein.di.DI

/**
 * Preserves the injector and the preferred media
 */
class PreferredMediaHolder(
    val preferredMediaType: String,
    val injector: DI
)
