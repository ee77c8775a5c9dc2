/*
 * Calling configure on a DI builder leaves every existing binding as it was.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DI

/**
 * Adds no bindings.
 */
internal object EmptyModuleBindings {

    fun DI.Builder.configure() {
    }
}
