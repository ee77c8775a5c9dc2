package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.playerController.PlayerControllerImpl
import org.kodein.type.TypeReference

/**
 * Concrete PlayerControllerImpl, keyed apart from PlayerControllerManager.
 */
class PlayerControllerImplToken : TypeReference<PlayerControllerImpl>()
