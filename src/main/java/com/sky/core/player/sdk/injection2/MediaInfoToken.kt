/*
 * Kodein type token for PlayerEngineArgs, delegating to generic<PlayerEngineArgs>() for type data.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerEngineArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class MediaInfoToken : TypeToken<PlayerEngineArgs> by generic<PlayerEngineArgs>()
