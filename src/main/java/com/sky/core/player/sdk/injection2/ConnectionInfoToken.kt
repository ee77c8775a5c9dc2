package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerControllerArgs
import org.kodein.type.TypeReference

/**
 * Captures PlayerControllerArgs; lookups return that type whatever the token is named.
 */
class ConnectionInfoToken : TypeReference<PlayerControllerArgs>()
