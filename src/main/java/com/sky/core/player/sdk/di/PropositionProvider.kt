package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Proposition
import org.kodein.di.bindings.NoArgBindingDI

class PropositionProvider(
    private val injector: CoreInjector
) : (NoArgBindingDI<Any>) -> Proposition {
    /**
     * The di argument is not used. This reads the proposition from the injector's client
     * information on every call.
     */
    override fun invoke(di: NoArgBindingDI<Any>): Proposition =
        injector.configuration.clientInformation.proposition
}
