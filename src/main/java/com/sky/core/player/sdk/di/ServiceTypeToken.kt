package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.engine.PlayerEngineManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps PlayerEngineManager as a Kodein runtime type key.
 */
internal class ServiceTypeToken : TypeToken<PlayerEngineManager> by generic<PlayerEngineManager>()
