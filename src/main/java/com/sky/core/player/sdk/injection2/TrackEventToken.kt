/*
 * Kodein type token for the concrete PlayerEngineManagerImpl class, delegating to
 * generic<PlayerEngineManagerImpl>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerEngineManagerImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class TrackEventToken : TypeToken<PlayerEngineManagerImpl> by generic<PlayerEngineManagerImpl>()
