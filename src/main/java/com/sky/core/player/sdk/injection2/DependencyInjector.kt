package com.sky.core.player.sdk.injection2

import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * Holds its own [DI] container built on top of the player's injector.
 */
open class DependencyInjector(playerInjector: DIAware) :
    DIAware {

    /**
     * ModuleBindings extends the player's container, so every binding of it resolves from here,
     * and adds the session's own: add-on manager, timeline, event logger and buffering timer.
     */
    override val di: DI = DI(init = ModuleBindings(playerInjector.di))

    /**
     * An empty companion lets extension functions be declared on DependencyInjector.Companion.
     */
    companion object
}
