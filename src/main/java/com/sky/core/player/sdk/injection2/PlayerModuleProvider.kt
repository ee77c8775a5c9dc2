package com.sky.core.player.sdk.injection2

import org.kodein.di.DI

/**
 * Each call builds a new Kodein module named PlayerModule, initialised by FeatureModule.
 */
object PlayerModuleProvider {
    fun createModule() = DI.Module(
        name = "PlayerModule",
        init = FeatureModule
    )
}
