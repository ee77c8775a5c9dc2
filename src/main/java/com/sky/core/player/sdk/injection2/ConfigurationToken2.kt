/*
 * Another Configuration type token; each instance delegates to its own generic() call.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConfigurationToken2 : TypeToken<Configuration> by generic<Configuration>()
