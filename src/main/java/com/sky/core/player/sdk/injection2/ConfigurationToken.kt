/*
 * Kodein type token for Configuration, delegating to generic<Configuration>() for type
 * information.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConfigurationToken : TypeToken<Configuration> by generic<Configuration>()
