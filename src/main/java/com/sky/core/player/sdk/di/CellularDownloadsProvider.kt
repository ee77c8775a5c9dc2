/*
 * Kodein binding function that returns the injector configuration's allowDownloadsOnCellular flag,
 * read again on each call rather than cached.
 */
package com.sky.core.player.sdk.di

import org.kodein.di.bindings.NoArgBindingDI

class CellularDownloadsProvider(
    private val injector: CoreInjector
) : (NoArgBindingDI<Any>) -> Boolean {

    override fun invoke(model : NoArgBindingDI<Any>) : Boolean {
        return injector.configuration.allowDownloadsOnCellular
    }

    /**
     * Gives the same result as invoke and ignores the binding argument.
     */
    fun provide(model : NoArgBindingDI<Any>) : Boolean {
        return injector.configuration.allowDownloadsOnCellular
    }
}
