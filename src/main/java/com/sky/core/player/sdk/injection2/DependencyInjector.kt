package com.sky.core.player.sdk.injection2

import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * Holds its own [DI] container built on top of the player's injector.
 */
open class DependencyInjector(playerInjector: DIAware) :
    DIAware {

    /**
     * extend makes every binding of the player's container resolvable from here.
     */
    override val di: DI = DI {
        extend(playerInjector.di)
    }

    /**
     * An empty companion lets extension functions be declared on DependencyInjector.Companion.
     */
    companion object
}
