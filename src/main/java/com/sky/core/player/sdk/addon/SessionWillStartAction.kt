/*
 * Starts the session on each addon it is applied to, and collects every addon's errors in one
 * shared list.
 */
package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.ads.MediaItem
import com.sky.core.player.addon.common.error.AddonSessionCreationError

internal class SessionWillStartAction(
    private val assetMetadata: MediaItem,
    private val errorList: ArrayList<AddonSessionCreationError>
) : (Addon) -> Unit {

    override fun invoke(addon: Addon) {
        try {
            addon.sessionWillStart(assetMetadata, errorList)
        } catch (e: Exception) {
            val error = AddonSessionCreationError().apply {
                message = e.message
                addonName = addon.name
            }
            errorList += error
        }
    }
}
