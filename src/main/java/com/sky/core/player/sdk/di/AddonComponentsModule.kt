package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.data.AddonManagerArgs
import com.sky.core.player.sdk.data.DeviceContextArgs
import ij.DeviceContext
import ij.DeviceContextImpl
import kotlin.jvm.functions.Function8
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction8
import org.kodein.di.DI
import org.kodein.di.bindings.Factory
import org.kodein.di.bindings.Provider
import org.kodein.type.generic

/**
 * Dependency injection module for addon components.
 * Binds the device context and the AddonManager as factories, and an
 * eight-argument function as a provider.
 */
class AddonComponentsModule : (DI.Builder) -> Unit {
    /**
     * Registers the addon bindings on the supplied DI builder.
     *
     * @param dependencyInjector DI builder to extend.
     */
    override fun invoke(dependencyInjector: DI.Builder) {

    // DeviceContext is registered under the interface type, so callers must request DeviceContext
    // rather than DeviceContextImpl. Being a Factory, every retrieval must pass a
    // DeviceContextArgs and runs DeviceContextFactory again, so no instance is cached. The tag and
    // override arguments are null, so this is the untagged default binding.
    dependencyInjector.Bind(
        generic<DeviceContext>(),
        null, null
    ).with(
        Factory(
            dependencyInjector.contextType,
            generic<DeviceContextArgs>(),
            generic<DeviceContextImpl>(),
            DeviceContextFactory
        )
    )

    // AddonManager is bound the same way: the requested and created types match, and each
    // retrieval needs an AddonManagerArgs and produces a new AddonManager from
    // AddonManagerFactory. Holders of separate results therefore do not share a manager.
    dependencyInjector.Bind(
        generic<AddonManager>(),
        null, null
    )
            .with(
                Factory(
                    dependencyInjector.contextType,
                    generic<AddonManagerArgs>(),
                    generic<AddonManager>(),
                    AddonManagerFactory
                )
            )

    // The eight-argument function is supplied as a function reference.
    dependencyInjector.Bind(
        generic<Function8<*, *, *, *, *, *, *, *, *>>(),
        null, null
    )
            .with(
                Provider(
                    dependencyInjector.contextType,
                    generic<KFunction8<*, *, *, *, *, *, *, *, *>>(),
                    AddonFunctionProvider
                )
            )
    }
}
