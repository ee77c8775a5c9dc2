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
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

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
        GenericJVMTypeTokenDelegate(
            typeToken(object : TypeReference<DeviceContext>() {}.superType) as JVMTypeToken<DeviceContext>,
            DeviceContext::class.java
        ),
        null, null
    ).with(
        Factory(
            dependencyInjector.contextType,
            GenericJVMTypeTokenDelegate(
                typeToken(object : TypeReference<DeviceContextArgs>() {}.superType) as JVMTypeToken<DeviceContextArgs>,
                DeviceContextArgs::class.java
            ),
            GenericJVMTypeTokenDelegate(
                typeToken(object : TypeReference<DeviceContextImpl>() {}.superType) as JVMTypeToken<DeviceContextImpl>,
                DeviceContextImpl::class.java
            ),
            DeviceContextFactory
        )
    )

    // AddonManager is bound the same way: the requested and created types match, and each
    // retrieval needs an AddonManagerArgs and produces a new AddonManager from
    // AddonManagerFactory. Holders of separate results therefore do not share a manager.
    dependencyInjector.Bind(
        GenericJVMTypeTokenDelegate(
            typeToken(object : TypeReference<AddonManager>() {}.superType) as JVMTypeToken<AddonManager>,
            AddonManager::class.java
        ),
        null, null
    )
            .with(
                Factory(
                    dependencyInjector.contextType,
                    GenericJVMTypeTokenDelegate(
                        typeToken(object : TypeReference<AddonManagerArgs>() {}.superType) as JVMTypeToken<AddonManagerArgs>,
                        AddonManagerArgs::class.java
                    ),
                    GenericJVMTypeTokenDelegate(
                        typeToken(object : TypeReference<AddonManager>() {}.superType) as JVMTypeToken<AddonManager>,
                        AddonManager::class.java
                    ),
                    AddonManagerFactory
                )
            )

    // The eight-argument function is supplied as a function reference.
    dependencyInjector.Bind(
        GenericJVMTypeTokenDelegate(
            typeToken(object : TypeReference<Function8<*, *, *, *, *, *, *, *, *>>() {}.superType)
                    as JVMTypeToken<Function8<*, *, *, *, *, *, *, *, *>>,
            Function8::class.java
        ),
        null, null
    )
            .with(
                Provider(
                    dependencyInjector.contextType,
                    GenericJVMTypeTokenDelegate(
                        typeToken(object : TypeReference<KFunction8<*, *, *, *, *, *, *, *, *>>() {}.superType)
                                as JVMTypeToken<KFunction8<*, *, *, *, *, *, *, *, *>>,
                        KFunction::class.java
                    ),
                    AddonFunctionProvider
                )
            )
    }
}
