package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.engine.PlayerEngineManager
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps PlayerEngineManager as a Kodein runtime type key.
 */
internal class ServiceTypeToken : TypeReference<PlayerEngineManager>()
