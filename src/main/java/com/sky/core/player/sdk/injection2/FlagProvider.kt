package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.PlayerFlags
import org.kodein.di.bindings.NoArgBindingDI

/**
 * Provides the player flag value for injection.
 */
internal object FlagProvider: (NoArgBindingDI<*>) -> Boolean {

    /**
     * The builder is ignored; PlayerFlags.ENABLED is read on every invocation.
     */
    override fun invoke(builder: NoArgBindingDI<*>): Boolean {
        return PlayerFlags.ENABLED
    }
}
