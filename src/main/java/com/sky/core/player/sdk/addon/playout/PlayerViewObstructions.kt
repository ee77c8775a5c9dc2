/*
 * Pairs a player view with its friendly obstruction views. Both are read-only from outside and are
 * set only through the constructor.
 */
package com.sky.core.player.sdk.addon.playout

import android.view.View
import com.sky.core.player.addon.common.adbreak.FriendlyObstruction

class PlayerViewObstructions {

    var playerView: View? = null
        private set

    var friendlyObstructionViews: List<FriendlyObstruction> = emptyList()
        private set

    /**
     * An empty instance: playerView stays null and the obstruction list stays empty.
     */
    constructor()

    constructor(playerView: View, friendlyObstructionViewList: List<FriendlyObstruction>) {
        this.friendlyObstructionViews = friendlyObstructionViewList
        this.playerView = playerView
    }
}
