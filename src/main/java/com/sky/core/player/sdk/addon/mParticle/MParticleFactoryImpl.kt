/*
 * Makes a new MParticleWrapperImpl around the given analytics provider on each call.
 */
package com.sky.core.player.sdk.addon.mParticle

class MParticleFactoryImpl : MParticleFactory {

    override fun makeParticleWrapper(analyticsProvider: MParticleAnalyticsProvider): MParticleWrapper =
        MParticleWrapperImpl(analyticsProvider)
}
