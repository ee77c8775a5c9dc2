/*
 * Third Configuration type token, with the same delegation to generic<Configuration>() as the
 * others.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConfigurationToken3 : TypeToken<Configuration> by generic<Configuration>()
