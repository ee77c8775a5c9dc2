/*
 * Kodein type token for PlayerEngine, delegating every TypeToken member to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerEngine
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ObserverToken : TypeToken<PlayerEngine> by generic<PlayerEngine>()
