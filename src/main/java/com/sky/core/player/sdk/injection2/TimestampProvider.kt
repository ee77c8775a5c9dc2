package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.BufferingTimer
import org.kodein.di.bindings.BindingDI

/**
 * Each invocation creates a BufferingTimer from the Long argument and builder.di.
 */
internal object TimestampProvider: (BindingDI<*>, Long) -> BufferingTimer {

    override fun invoke(builder: BindingDI<*>, long1: Long): BufferingTimer {
        return BufferingTimer(
                long1,
            builder.di
        )
    }
}
