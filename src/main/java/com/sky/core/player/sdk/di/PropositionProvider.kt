/*
 * Provider that returns the proposition from the injector's configuration client information, read
 * again on each call; the Kodein context is unused.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PropositionType
import org.kodein.di.bindings.NoArgBindingDI

class PropositionProvider(
    private val injector: CoreInjector
) : (NoArgBindingDI<Any>) -> PropositionType {
    override fun invoke(di: NoArgBindingDI<Any>): PropositionType =
        injector.configuration.clientInformation.proposition
}
