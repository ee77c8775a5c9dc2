/*
 * Supplies the fixed HLS MIME type string that SdkDiModule binds as the preferred media type.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.bindings.NoArgBindingDI

internal class HlsMimeTypeProvider : (NoArgBindingDI<*>) -> String {
	companion object {
		val instance = HlsMimeTypeProvider()
	}

	override fun invoke(unused: NoArgBindingDI<*>) = "application/x-mpegURL"
}
