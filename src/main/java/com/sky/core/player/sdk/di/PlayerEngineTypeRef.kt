/*
 * Kodein type token used to bind and resolve the PlayerEngine type.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngine
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class PlayerEngineTypeRef : TypeToken<PlayerEngine> by generic<PlayerEngine>()
