/*
 * Returns a new ConvivaSessionInfo from a no-argument binding context and reads nothing from the
 * container.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.conviva.ConvivaSessionInfo
import org.kodein.di.bindings.NoArgBindingDI

internal object EventDefaultsFactory {

    fun NoArgBindingDI<Any>.createSessionInfo(): ConvivaSessionInfo {
        return ConvivaSessionInfo()
    }

}
