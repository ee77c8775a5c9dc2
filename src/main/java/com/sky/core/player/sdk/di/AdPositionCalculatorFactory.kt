/*
 * Kodein creator function that builds an AdPositionCalculator; CapabilitiesModule passes it to a
 * singleton binding.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.AdPositionCalculator
import org.kodein.di.bindings.NoArgBindingDI

internal object AdPositionCalculatorFactory : (NoArgBindingDI<out Any>) -> AdPositionCalculator {
    override fun invoke(di: NoArgBindingDI<out Any>): AdPositionCalculator {
        return createAdPositionCalculator(di)
    }

    /**
     * The di parameter is not read, and the calculator is built with no constructor arguments.
     */
    fun createAdPositionCalculator(di: NoArgBindingDI<out Any>): AdPositionCalculator = AdPositionCalculator()
}
