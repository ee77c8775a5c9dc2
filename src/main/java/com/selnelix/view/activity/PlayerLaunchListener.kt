/*
 * Callback used to hand video metadata and player params, either of which may be null, over to
 * start the player.
 */
package com.selnelix.view.activity

import com.selnelix.player.model.PlayerParams
import com.selnelix.player.model.VideoMetaData

interface PlayerLaunchListener {
    fun launchPlayer(data: VideoMetaData?, params: PlayerParams?)
}
