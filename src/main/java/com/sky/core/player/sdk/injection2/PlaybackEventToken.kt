/*
 * Kodein type token for the concrete PlayerEngineItemImpl class, delegating to
 * generic<PlayerEngineItemImpl>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.engine.PlayerEngineItemImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlaybackEventToken : TypeToken<PlayerEngineItemImpl> by generic<PlayerEngineItemImpl>()
