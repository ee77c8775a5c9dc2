package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngine

import org.kodein.type.TypeReference

/**
 * Kodein type token for PlayerEngine, used as a binding key.
 */
@Suppress("unused")
class PlayerEngineTypeRef internal constructor() : TypeReference<PlayerEngine>()
