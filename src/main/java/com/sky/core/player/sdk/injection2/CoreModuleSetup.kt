/*
 * Fills the main DI builder with the core bindings. It first registers the CoreInjector under a
 * tag, then imports every module that injector exposes. It ends with a flavor-specific module
 * built from the context. Kodein's importOnce skips a module that has already been imported
 * instead of importing it twice.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance

internal class CoreModuleSetup(
    private val dependencies: CoreInjector,
    private val context: Context
) : (DI.MainBuilder) -> Unit {

    override fun invoke(p1: DI.MainBuilder) {
        p1.configureCoreBindings()
    }

    fun DI.MainBuilder.configureCoreBindings() {
        // Bound with the "CORE_INJECTOR" tag, so only lookups that name this tag resolve the
        // injector.
        bind<CoreInjector>(tag = "CORE_INJECTOR") with instance(dependencies)
        // Modules
        importOnce(dependencies.addOnComponentsModule)
        importOnce(dependencies.bookmarkModule)
        importOnce(dependencies.connectionMonitorModule)
        importOnce(dependencies.coreModule)
        importOnce(dependencies.downloadModule)
        importOnce(dependencies.drmModule)
        importOnce(dependencies.ovpModule)
        importOnce(dependencies.playerModule)
        importOnce(dependencies.utilsModule)
        importOnce(FlavorDependentModuleProvider.createModule(context = context))
    }
}
