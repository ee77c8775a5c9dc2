package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.SessionItemWrapper
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory

internal object ProviderBindings {
    /**
     * factory builds a new AddonCommonFactory on every lookup, taking the SessionItemWrapper
     * argument.
     */
    fun DI.Builder.configure() {
        bind<AddonCommon>() with
                factory { context: SessionItemWrapper ->
                    AddonCommonFactory(
                        context = context,
                    )
                }
    }
}
