/*
 * Kodein type token for PlayerEngineManager, delegating every TypeToken member to
 * generic<PlayerEngineManager>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerEngineManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SessionEventToken : TypeToken<PlayerEngineManager> by generic<PlayerEngineManager>()
