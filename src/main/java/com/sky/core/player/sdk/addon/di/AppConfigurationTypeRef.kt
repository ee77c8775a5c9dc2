/*
 * Kodein type token naming AppConfiguration so its binding can be found by type.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AppConfiguration
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AppConfigurationTypeRef : TypeToken<AppConfiguration> by generic<AppConfiguration>()
