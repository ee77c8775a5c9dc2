/*
 * Has the same body as CoroutineScopeProvider. Each call returns ce.a() as type aa and ignores the
 * binding context.
 */
package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.aa
import kotlinx.coroutines.ce
import org.kodein.di.bindings.NoArgBindingDI

private object CoroutineScopeProviderAlt : (NoArgBindingDI<out Any>) -> aa {
    fun provide(context: NoArgBindingDI<out Any>): aa = ce.a()

    override fun invoke(context: NoArgBindingDI<out Any>): aa = provide(context)
}
