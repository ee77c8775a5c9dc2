/*
 * Picks the ConvivaMetadataBuilder implementation from the app proposition, giving each one the
 * binding's container.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.sdk.addon.conviva.ConvivaMetadataBuilder
import com.sky.core.player.sdk.addon.conviva.FreewheelKeyValues
import com.sky.core.player.sdk.addon.conviva.MetadataBuilder
import org.kodein.di.bindings.BindingDI

internal object EventPlayerFactory {

    fun BindingDI<Any>.create(proposition: AppConfiguration.Proposition): ConvivaMetadataBuilder {
        // This when is an expression with no else branch, so adding a Proposition value needs a
        // matching branch here before it will compile.
        return when (proposition) {
            AppConfiguration.Proposition.Peacock -> MetadataBuilder(
                di
            )

            AppConfiguration.Proposition.Nowtv -> FreewheelKeyValues(
                di
            )
        }
    }


}
