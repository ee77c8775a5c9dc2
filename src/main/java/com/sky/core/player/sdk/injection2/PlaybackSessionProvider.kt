/*
 * Builds a ThreadScope that pairs the immediate main dispatcher with the IO dispatcher. As a
 * provider binding, every lookup gets a new one.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.util.ThreadScope
import kotlinx.coroutines.Dispatchers
import org.kodein.di.bindings.NoArgBindingDI

internal class PlaybackSessionProvider : (NoArgBindingDI<*>) -> ThreadScope {
	companion object {
		val instance = PlaybackSessionProvider()
	}

	override fun invoke(unused: NoArgBindingDI<*>) =
			ThreadScope(Dispatchers.Main.immediate, Dispatchers.IO)
}
