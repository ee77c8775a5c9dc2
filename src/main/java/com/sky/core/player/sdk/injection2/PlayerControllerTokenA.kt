/*
 * Kodein type token for the playerController package's SessionController, not the di package one.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.playerController.SessionController
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerControllerTokenA : TypeToken<SessionController> by generic<SessionController>()
