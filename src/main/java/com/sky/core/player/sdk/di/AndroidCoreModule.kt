package com.sky.core.player.sdk.di

import android.content.Context
import androidx.core.hardware.display.DisplayManagerCompat
import org.kodein.di.DI
import org.kodein.di.bindings.Singleton
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

/**
 * Dependency injection module for Android-specific core services.
 */
class AndroidCoreModule : ((DI.Builder) -> Unit) {
    /**
     * Binds DisplayManagerCompat as a singleton created from the
     * "APPLICATION_CONTEXT" Context.
     *
     * @param dependencyInjector DI builder for Android core services.
     */
    override fun invoke(dependencyInjector: DI.Builder) {

// The singleton is created lazily on first retrieval, and sync = true makes concurrent first calls
// yield one instance. A Context bound under the exact tag "APPLICATION_CONTEXT" must exist by
// then, or the lookup fails at that point rather than when the module is installed.
dependencyInjector.Bind(GenericJVMTypeTokenDelegate(
    typeToken(object : TypeReference<DisplayManagerCompat>() {}.superType) as JVMTypeToken<DisplayManagerCompat>,
    DisplayManagerCompat::class.java), null, null).with(Singleton(scope = dependencyInjector.scope, contextType = dependencyInjector.contextType, explicitContext = dependencyInjector.explicitContext, createdType = GenericJVMTypeTokenDelegate(
    typeToken(object : TypeReference<DisplayManagerCompat>() {}.superType) as JVMTypeToken<DisplayManagerCompat>,
    DisplayManagerCompat::class.java), refMaker = null, sync = true, creator = { DisplayManagerCompat.getInstance(directDI.Instance(GenericJVMTypeTokenDelegate(
    typeToken(object : TypeReference<Context>() {}.superType) as JVMTypeToken<Context>,
    Context::class.java), "APPLICATION_CONTEXT")) }))    }
}
