/*
 * Kodein type token for Configuration that delegates every member to generic<Configuration>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.Configuration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ConfigurationBindTypeRef3 : TypeToken<Configuration> by generic<Configuration>()
