/*
 * Builds coroutine scopes that run on the IO dispatcher. It does this through one shared instance
 * that holds no state.
 */
package com.sky.core.player.sdk.injection2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.kodein.di.bindings.NoArgBindingDI

internal class AsyncCoroutineScopeProvider : (NoArgBindingDI<*>) -> CoroutineScope {
	companion object {
		val instance = AsyncCoroutineScopeProvider()
	}

	override fun invoke(unused: NoArgBindingDI<*>) = CoroutineScope(Dispatchers.IO)
}
