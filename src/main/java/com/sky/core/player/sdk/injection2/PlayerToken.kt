/*
 * Kodein type token for the coreplayer Player class, obtained through generic<Player>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.playerframework.player.coreplayer.Player
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerToken : TypeToken<Player> by generic<Player>()
