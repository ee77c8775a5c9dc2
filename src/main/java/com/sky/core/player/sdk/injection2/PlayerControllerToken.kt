/*
 * Kodein type token for PlayerControllerManager, delegating every TypeToken member to
 * generic<PlayerControllerManager>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.playerController.PlayerControllerManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerControllerToken : TypeToken<PlayerControllerManager> by generic<PlayerControllerManager>()
