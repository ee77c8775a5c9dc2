package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerControllerListener
import org.kodein.type.TypeReference

/**
 * Captures PlayerControllerListener at runtime for type-keyed Kodein lookups.
 */
class ListenerToken : TypeReference<PlayerControllerListener>()
