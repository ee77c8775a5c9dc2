/*
 * Creates a new ScteSignalManager with no constructor arguments on every invoke, resolving nothing
 * from the DI context.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.playerEngine.playerBase.scte35.ScteSignalManager
import org.kodein.di.bindings.NoArgBindingDI

internal object ScteSignalManagerProvider : (NoArgBindingDI<Any>) -> ScteSignalManager {
    override fun invoke(di: NoArgBindingDI<Any>): ScteSignalManager {
        return ScteSignalManager()
    }
}
