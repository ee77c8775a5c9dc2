package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.AndroidLogger
import org.kodein.di.bindings.BindingDI

/** Creates a logger for the tag passed as the factory argument. */
internal object TaggedServiceFactory : (BindingDI<out Any>, String) -> AndroidLogger {
    /**
     * The tag goes straight to the logger. Equal tags still yield separate logger instances.
     */
    fun create(
        context: BindingDI<out Any>,
        tag: String,
    ): AndroidLogger =
        AndroidLogger(tag = tag)

    override fun invoke(context: BindingDI<out Any>, tag: String): AndroidLogger = create(context, tag)
}
