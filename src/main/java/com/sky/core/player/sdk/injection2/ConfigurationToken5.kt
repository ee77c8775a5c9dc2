/*
 * Kodein type token for PlayerConfiguration, with each TypeToken member forwarded to the token
 * from generic<PlayerConfiguration>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConfigurationToken5 : TypeToken<PlayerConfiguration> by generic<PlayerConfiguration>()
