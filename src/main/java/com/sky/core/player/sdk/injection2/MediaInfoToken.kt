package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerEngineArgs
import org.kodein.type.TypeReference

/**
 * Captures PlayerEngineArgs, distinct from PlayerEngineItemArgs in StreamInfoToken.
 */
class MediaInfoToken : TypeReference<PlayerEngineArgs>()
