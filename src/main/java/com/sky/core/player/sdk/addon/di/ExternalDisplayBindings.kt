/*
 * Registers provider bindings for the external-display wrapper and the display-record-detector
 * wrapper, each constructed with the container di.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.displayrecorddetector.DisplayRecordDetectorWrapper
import com.sky.core.player.sdk.addon.displayrecorddetector.DisplayRecordDetectorWrapperImpl
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayWrapper
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayWrapperImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider

internal object ExternalDisplayBindings {
    fun DI.Builder.configure() {

        // Provider binding: every lookup builds a new wrapper, and nothing is cached.
        bind<ExternalDisplayWrapper>() with provider { ExternalDisplayWrapperImpl(di) }
        // Also a provider, so each request yields a fresh DisplayRecordDetectorWrapperImpl.
        bind<DisplayRecordDetectorWrapper>() with provider {
            DisplayRecordDetectorWrapperImpl(di)
        }

    }
}
