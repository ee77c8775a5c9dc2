/*
 * Kodein type token for PlayerConfiguration, built by delegating to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DataSourceType : TypeToken<PlayerConfiguration> by generic<PlayerConfiguration>()
