/*
 * Wraps an existing DIAware injector in a DependencyInjector; the SessionItemWrapper binding
 * receiver does not affect the result.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.SessionItemWrapper
import org.kodein.di.DIAware
import org.kodein.di.bindings.BindingDI

internal object PlayerInjectorFactory {
    fun createPlayerInjector(
        receiver: BindingDI<SessionItemWrapper>,
        playerInjector: DIAware
    ): DependencyInjector {
        return DependencyInjector(playerInjector)
    }
}
