package com.sky.core.player.sdk.di

import android.content.Context
import org.kodein.di.bindings.BindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * Returns width to height in physical pixels from the application context's display metrics, e.g.
 * 1920 to 1080. The Any argument is ignored.
 */
internal object ScreenSizeFactory : Function2<BindingDI<*>, Any, Pair<Int, Int>> {
    override fun invoke(screenSize: BindingDI<*>, arg: Any): Pair<Int, Int> = run {
        val context =
            screenSize.directDI.Instance(
                GenericJVMTypeTokenDelegate(
                    typeToken(object : org.kodein.type.TypeReference<Context>() {}.superType) as JVMTypeToken<Context>,
                    Context::class.java
                ), "APPLICATION_CONTEXT"
            )
        return@run context.resources.displayMetrics.let {
            return@let it.widthPixels to it.heightPixels
        }
    }
}
