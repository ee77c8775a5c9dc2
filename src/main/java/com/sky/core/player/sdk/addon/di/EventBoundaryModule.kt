/*
 * Wires the event boundary types into a Kodein container: both parser bindings are singletons,
 * built on first request and then reused, while every addon request builds a new addon from the
 * configuration the caller passes.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryAddon
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryParser
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryParserImpl
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryTTMLParser
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryTTMLParserImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.singleton

internal val EventBoundaryModule: DI.Builder.() -> Unit = {

    bind<EventBoundaryTTMLParser>() with singleton {
        EventBoundaryTTMLParserImpl()
    }

    bind<EventBoundaryParser>() with singleton {
        // Pulls the TTML parser from the same container, so this parser and any other consumer
        // share that one TTML parser instance.
        EventBoundaryParserImpl(instance<EventBoundaryTTMLParser>())
    }

    bind<EventBoundaryAddon>() with factory { configuration: EventBoundaryConfiguration ->
        EventBoundaryAddon(configuration, instance())
    }
}
