/*
 * Kodein type token for PlayerConfiguration, built by delegating to generic<PlayerConfiguration>()
 * in full.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DataItemKey : TypeToken<PlayerConfiguration> by generic<PlayerConfiguration>()
