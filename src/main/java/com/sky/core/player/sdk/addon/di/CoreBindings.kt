/*
 * Registers two Kodein bindings on a DI builder: the Adobe tracker factory as a provider and the
 * time source as a singleton.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.SystemTimeSource
import com.sky.core.player.addon.common.util.TimeSource
import com.sky.core.player.sdk.addon.adobe.AdobeTrackerFactory
import com.sky.core.player.sdk.addon.adobe.DefaultAdobeTrackerFactory
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider
import org.kodein.di.singleton

internal object CoreBindings {

    fun DI.Builder.configure() {

        // Provider binding, so every lookup constructs a new DefaultAdobeTrackerFactory.
        bind<AdobeTrackerFactory>() with provider { DefaultAdobeTrackerFactory() }
        // Singleton binding, so one SystemTimeSource is created per container and then shared.
        bind<TimeSource>() with singleton { SystemTimeSource() }

    }

}
