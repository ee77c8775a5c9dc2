/*
 * Kodein no-argument binding that returns the same PlayerMetadata instance given at construction
 * on every call.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.internal.data.PlayerMetadata
import org.kodein.di.bindings.NoArgBindingDI

class PlayerMetadataProvider(private val playerMetadata: PlayerMetadata) :
    (NoArgBindingDI<Any>) -> PlayerMetadata {
    override fun invoke(di: NoArgBindingDI<Any>): PlayerMetadata = playerMetadata
}
