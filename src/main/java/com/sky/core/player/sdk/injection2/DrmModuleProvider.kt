/*
 * Each createModule call returns a new Kodein module whose bindings ServiceBindings configures.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DI

object DrmModuleProvider {
    fun createModule() = DI.Module(
        name = "DrmModule-nexplayer",
        init = { with(ServiceBindings) { configure() } }
    )
}
