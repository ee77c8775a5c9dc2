/*
 * Kodein type token for PlayerEngineItemArgs, delegating every TypeToken member to
 * generic<PlayerEngineItemArgs>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class StreamInfoToken : TypeToken<PlayerEngineItemArgs> by generic<PlayerEngineItemArgs>()
