package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.UrlUtil
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Singleton binding body that creates the [UrlUtil] from the binding's DI container.
 */
internal class UrlUtilFactory : (NoArgBindingDI<Any>) -> UrlUtil {
    override fun invoke(di: NoArgBindingDI<Any>): UrlUtil {
        // This passes the underlying container to UrlUtil, not the binding context.
        return UrlUtil(di.di)
    }

    companion object {
        val instance: UrlUtilFactory = UrlUtilFactory()
    }
}
