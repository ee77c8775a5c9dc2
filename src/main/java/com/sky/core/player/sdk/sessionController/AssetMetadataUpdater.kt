/*
 * Forwards a fixed asset metadata value to the controller's addon manager from a suspending call.
 */
package com.sky.core.player.sdk.sessionController

import ij.AssetMetadata

internal class AssetMetadataUpdater(
    private val controller: SessionControllerImpl,
    private val assetMetadata: AssetMetadata
) {
    suspend fun runUpdate() {
        controller.addonManager.updateAssetMetadata(assetMetadata)
    }
}
