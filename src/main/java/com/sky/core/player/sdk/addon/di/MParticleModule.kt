/*
 * Binds MParticleFactory to a provider, so every retrieval yields a new MParticleFactoryImpl.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mParticle.MParticleFactory
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider

public val MParticleModule: DI.Builder.() -> Unit = {
    bind<MParticleFactory>() with provider(MParticleFactoryProvider)
}
