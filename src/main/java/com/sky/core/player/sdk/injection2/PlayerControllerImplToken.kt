/*
 * Kodein type token for PlayerControllerImpl from the playerController package, delegating all
 * members to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.playerController.PlayerControllerImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerControllerImplToken : TypeToken<PlayerControllerImpl> by generic<PlayerControllerImpl>()
