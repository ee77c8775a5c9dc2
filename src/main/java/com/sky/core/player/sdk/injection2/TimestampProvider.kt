package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.BufferingTimer

/**
 * Each invocation creates a BufferingTimer from the Long argument and builder.c().
 */
internal object TimestampProvider: (org.kodein.di.a.b_2<*>, Long) -> BufferingTimer {

    override fun invoke(builder: org.kodein.di.a.b_2<*>, long1: Long): BufferingTimer {
        return BufferingTimer(
                long1,
            builder.c()
        )
    }
}
