package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.PlayerErrorChecker

import org.kodein.type.TypeReference

/**
 * Kodein type token for PlayerErrorChecker, used as a binding key.
 */
@Suppress("unused")
class PlayerErrorCheckerTypeRef internal constructor() : TypeReference<PlayerErrorChecker>()
