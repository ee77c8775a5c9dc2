/*
 * Kodein type token for PlayerErrorChecker, created through an internal constructor and delegating
 * to generic.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.PlayerErrorChecker

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class PlayerErrorCheckerTypeRef internal constructor() : TypeToken<PlayerErrorChecker> by generic<PlayerErrorChecker>()
