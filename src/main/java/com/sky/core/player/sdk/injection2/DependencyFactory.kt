package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.events.EventLogger

/**
 * Each invocation builds a new EventLogger from the builder's c() value.
 */
internal object DependencyFactory : (org.kodein.di.a.j<*>) -> EventLogger {

    override fun invoke(builder: org.kodein.di.a.j<*>): EventLogger {
        return EventLogger(builder.c())
    }
}
