/*
 * Kodein binding function that returns false for every lookup of the Boolean it is bound to.
 */
package com.sky.core.player.sdk.di

import org.kodein.di.bindings.NoArgBindingDI

internal object FalseFlagProvider: (NoArgBindingDI<Any>) -> Boolean {

    override fun invoke(ignore: NoArgBindingDI<Any>): Boolean = provideFlag(ignore)

    fun provideFlag(ignore: NoArgBindingDI<Any>): Boolean = false
}
