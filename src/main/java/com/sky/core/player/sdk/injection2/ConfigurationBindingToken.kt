/*
 * Kodein type token for PlayerConfiguration, with every TypeToken member delegated to
 * generic<PlayerConfiguration>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.PlayerConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConfigurationBindingToken : TypeToken<PlayerConfiguration> by generic<PlayerConfiguration>()
