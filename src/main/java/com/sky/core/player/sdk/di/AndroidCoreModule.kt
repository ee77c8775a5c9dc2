package com.sky.core.player.sdk.di

import android.content.Context
import androidx.core.hardware.display.DisplayManagerCompat
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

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
with(dependencyInjector) {
    bind<DisplayManagerCompat>() with singleton(sync = true) {
        DisplayManagerCompat.getInstance(instance<Context>(tag = "APPLICATION_CONTEXT"))
    }
}
    }
}
