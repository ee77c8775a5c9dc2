package com.sky.core.player.sdk.injection2

import com.sky.playerframework.player.coreplayer.Player
import org.kodein.type.TypeReference

/**
 * Captures the playerframework Player type for type-keyed lookups.
 */
class PlayerToken : TypeReference<Player>()
