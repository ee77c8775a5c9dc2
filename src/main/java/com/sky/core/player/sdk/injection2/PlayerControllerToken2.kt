/*
 * Second PlayerControllerManager type token, delegating to generic<PlayerControllerManager>() like
 * PlayerControllerToken.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.playerController.PlayerControllerManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerControllerToken2 : TypeToken<PlayerControllerManager> by generic<PlayerControllerManager>()
