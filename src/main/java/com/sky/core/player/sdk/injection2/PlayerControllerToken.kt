package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.playerController.PlayerControllerManager
import org.kodein.type.TypeReference

/**
 * Captures PlayerControllerManager, the same type as PlayerControllerToken2.
 */
class PlayerControllerToken : TypeReference<PlayerControllerManager>()
