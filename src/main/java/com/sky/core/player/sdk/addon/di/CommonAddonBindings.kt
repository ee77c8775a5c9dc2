/*
 * Registers an OpenMeasurementWrapper binding in a Kodein DI builder, using the DeviceContext
 * given when this class is constructed.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.util2.RawResourceReader
import com.sky.core.player.sdk.addon.openMeasurement.OpenMeasurementWrapper
import com.sky.core.player.sdk.addon.openMeasurement.OpenMeasurementWrapperImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

internal class CommonAddonBindings(
    private val deviceContext: DeviceContext
) {

    fun bind(injector: DI.Builder) {

        // As a singleton, the wrapper and its RawResourceReader are built once, on first request,
        // and that instance is reused; both receive the same deviceContext.
        injector.bind<OpenMeasurementWrapper>() with injector.singleton {
            OpenMeasurementWrapperImpl(
                deviceContext,
                RawResourceReader(deviceContext)
            )
        }
    }
}
