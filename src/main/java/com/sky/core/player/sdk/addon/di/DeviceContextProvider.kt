/*
 * Kodein no-argument provider that returns the DeviceContext given at construction on every call
 * and ignores the binding context.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.DeviceContext
import org.kodein.di.bindings.NoArgBindingDI

internal class DeviceContextProvider(
    private val deviceContext: DeviceContext
) : (NoArgBindingDI<*>) -> DeviceContext {

    override fun invoke(di: NoArgBindingDI<*>): DeviceContext = deviceContext
}
