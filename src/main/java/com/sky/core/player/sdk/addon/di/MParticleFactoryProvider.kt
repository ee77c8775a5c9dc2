/*
 * Builds a new MParticle factory on each call and reads nothing from the container;
 * MParticleModule binds MParticleFactory to it.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.mParticle.MParticleFactoryImpl
import org.kodein.di.bindings.NoArgBindingDI

public object MParticleFactoryProvider : (NoArgBindingDI<*>) -> MParticleFactoryImpl {
    override operator fun invoke(di: NoArgBindingDI<*>): MParticleFactoryImpl {
        return MParticleFactoryImpl()
    }
}
