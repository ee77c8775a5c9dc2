/*
 * configure has an empty body, so calling it on a builder registers nothing.
 */
package com.sky.core.player.sdk.injection2

import org.kodein.di.DI

internal object NoOpModuleBindings {
    fun DI.Builder.configure() {
    }
}
