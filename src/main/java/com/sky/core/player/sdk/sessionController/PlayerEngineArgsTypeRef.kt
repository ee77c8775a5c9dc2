/*
 * Kodein type token for PlayerEngineArgs, delegating all TypeToken behaviour to the reified
 * generic token.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.PlayerEngineArgs

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class PlayerEngineArgsTypeRef internal constructor() : TypeToken<PlayerEngineArgs> by generic<PlayerEngineArgs>()
