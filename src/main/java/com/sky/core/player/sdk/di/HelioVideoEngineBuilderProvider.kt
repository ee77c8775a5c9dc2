package com.sky.core.player.sdk.di

import com.comcast.helio.api.HelioVideoEngineBuilder
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Provides a new HelioVideoEngineBuilder instance on each call.
 */
internal object HelioVideoEngineBuilderProvider : (NoArgBindingDI<Any>) -> HelioVideoEngineBuilder {
    override fun invoke(di: NoArgBindingDI<Any>): HelioVideoEngineBuilder {
        // Builders are never shared; each caller gets its own instance to configure.
        return HelioVideoEngineBuilder()
    }
}
