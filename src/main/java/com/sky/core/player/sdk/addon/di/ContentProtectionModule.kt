/*
 * Registers the external display wrapper on a Kodein builder for content protection.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayWrapper
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayWrapperImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider

/**
 * Injection module for Content Protection.
 */
internal object ContentProtectionModule : (DI.Builder) -> Unit {

    override fun invoke(builder: DI.Builder) {
        builder.bind<ExternalDisplayWrapper>() with builder.provider {
            // Each lookup builds a new wrapper and passes it the di from the provider's binding
            // scope.
            ExternalDisplayWrapperImpl(di)
        }
    }
}
