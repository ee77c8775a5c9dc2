/*
 * Builds a new Freewheel parser on each provider call and injects the device context resolved from
 * the container, so resolution fails if no DeviceContext binding exists.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.freewheel.parser.FreewheelParserImpl
import com.sky.core.player.addon.common.DeviceContext
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

public object FreewheelParserProvider : (NoArgBindingDI<*>) -> FreewheelParserImpl {
    override operator fun invoke(di: NoArgBindingDI<*>): FreewheelParserImpl {
        val deviceContext = di.instance<DeviceContext>()

        return FreewheelParserImpl(
            deviceContext
        )
    }
}
