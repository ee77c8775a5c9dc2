/*
 * Fourth Configuration type token; it has no behaviour beyond generic<Configuration>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConfigurationToken4 : TypeToken<Configuration> by generic<Configuration>()
