/*
 * Hides the player service and how the FacadeConfig is built, so init tasks only depend on this
 * interface.
 */
package com.selnelix.app_init

import com.selnelix.NowTVApp
import com.selnelix.player.contract.PlayerService
import com.selnelix.player.model.FacadeConfig

interface FacadeProvider {

    val playerSettings: PlayerService

    fun createFacadeConfig(app: NowTVApp): FacadeConfig
}
