/*
 * Registers the session bindings for event-boundary detection: one shared TimedTextMetaDataParser
 * and a factory that builds a detector from EventBoundaryDetectorArgs.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryDetector
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryDetectorArgs
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryDetectorImpl
import com.sky.core.player.sdk.addon.eventboundary.EventBoundaryParser
import com.sky.core.player.sdk.addon.eventboundary.TimedTextMetaDataParser
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

internal object SessionBindings {
    fun configure(builder: DI.Builder) = with(builder) {
        bind<EventBoundaryParser>() with singleton { TimedTextMetaDataParser() }
        // Each lookup builds a new detector that shares the singleton parser. args.enforce maps to
        // enabled and args.maxRepeatPeriod maps to toleranceMillis, so that period is read as
        // milliseconds.
        bind<EventBoundaryDetector>() with factory { args: EventBoundaryDetectorArgs ->
            EventBoundaryDetectorImpl(
                kodein = di,
                eventBoundaryParser = instance(),
                enabled = args.enforce,
                toleranceMillis = args.maxRepeatPeriod
            )
        }
    }
}
