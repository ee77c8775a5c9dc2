/*
 * Builds an EventBoundaryAddon from a Kodein binding context and an EventBoundaryConfiguration,
 * passing in an optional weak ad-break listener and a detector built from the injected TTML and
 * event parsers.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryAddon
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryConfiguration
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryDetectorImpl
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryParser
import com.sky.core.player.sdk.addon.eventBoundary.EventBoundaryTTMLParser
import ij.AdBreakListener
import java.lang.ref.WeakReference
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

private object EventBoundaryAddonFactory : (BindingDI<Any>, EventBoundaryConfiguration) -> EventBoundaryAddon {

    /**
     * The listener comes from instanceOrNull, so the addon gets null when no WeakReference binding
     * exists, but both parsers come from instance, which fails if they are unbound; the
     * enforcement flag and max repeat period are taken from the configuration.
     */
    override fun invoke(bindingDI: BindingDI<Any>, configuration: EventBoundaryConfiguration): EventBoundaryAddon =
        EventBoundaryAddon(
            configuration,
            adBreakListener = bindingDI.directDI.instanceOrNull<WeakReference<out AdBreakListener>>(),
            eventBoundaryDetector = EventBoundaryDetectorImpl(
                bindingDI.di,
                bindingDI.directDI.instance<EventBoundaryTTMLParser>(),
                bindingDI.directDI.instance<EventBoundaryParser>(),
                configuration.enableEventBoundaryEnforcement,
                configuration.eventBoundaryMaxRepeatPeriod
            )
        )
}
