/*
 * Kodein type token for PlayerEngine; code outside the module can name the class but cannot
 * construct it.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngine

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class PlayerEngineTypeRef internal constructor() : TypeToken<PlayerEngine> by generic<PlayerEngine>()
