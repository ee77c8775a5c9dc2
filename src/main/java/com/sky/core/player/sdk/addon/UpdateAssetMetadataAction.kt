/*
 * Hands each addon it is applied to the new metadata for the playing asset.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.ads.MediaItem

internal class UpdateAssetMetadataAction(private val assetMetadata: MediaItem) : (Addon) -> Unit {

    override fun invoke(addon: Addon) = addon.updateAssetMetaData(assetMetadata)
}
