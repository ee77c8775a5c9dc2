package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.PlayerFlags

/**
 * Provides the player flag value for injection.
 */
internal object FlagProvider: (org.kodein.di.a.j<*>) -> Boolean {

    /**
     * The builder is ignored; PlayerFlags.ENABLED is read on every invocation.
     */
    override fun invoke(builder: org.kodein.di.a.j<*>): Boolean {
        return PlayerFlags.ENABLED
    }
}
