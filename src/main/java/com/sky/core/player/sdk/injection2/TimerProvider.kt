package com.sky.core.player.sdk.injection2

import java.util.Timer

internal object TimerProvider: (org.kodein.di.a.j<*>) -> Timer {

    /**
     * The builder is unused. Every java.util.Timer created here starts its own background thread.
     */
    override fun invoke(builder: org.kodein.di.a.j<*>): Timer {
        return Timer()
    }
}
