/*
 * Builds a new named Kodein module on each call and passes the given context into ContextModule as
 * its initialiser.
 */
package com.sky.core.player.sdk.injection2

import android.content.Context
import org.kodein.di.DI

object FlavorDependentModuleProvider {
    fun createModule(context: Context) = DI.Module(
        name = "FlavorDependentModule-helioplayer",
        init = ContextModule(context)
    )
}
