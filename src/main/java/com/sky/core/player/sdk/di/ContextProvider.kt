/*
 * Kodein binding function that returns the Context passed at construction, the same instance on
 * every call.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.di.bindings.NoArgBindingDI

// Supplies the given [Context].
internal class ContextProvider(private val context: Context) : (NoArgBindingDI<Any>) -> Context {

    /**
     * The binding argument is unused.
     */
    override fun invoke(ignore: NoArgBindingDI<Any>): Context = provideContext(ignore)

    fun provideContext(ignore: NoArgBindingDI<Any>): Context = context
}
