/*
 * Resolves the Context tagged APPLICATION_CONTEXT and returns the display size in pixels as a
 * (width, height) pair; the factory argument is unused.
 */
package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

internal object ScreenSizeFactory : Function2<BindingDI<*>, Any, Pair<Int, Int>> {
    override fun invoke(screenSize: BindingDI<*>, arg: Any): Pair<Int, Int> = run {
        val context =
            screenSize.directDI.Instance(
                generic<Context>(), "APPLICATION_CONTEXT"
            )
        return@run context.resources.displayMetrics.let {
            return@let it.widthPixels to it.heightPixels
        }
    }
}
