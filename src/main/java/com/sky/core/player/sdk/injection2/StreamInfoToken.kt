package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import org.kodein.type.TypeReference

/**
 * Captures PlayerEngineItemArgs, distinct from PlayerEngineArgs in MediaInfoToken.
 */
class StreamInfoToken : TypeReference<PlayerEngineItemArgs>()
