/*
 * Kodein type token for Configuration; unlike its neighbours, both the class and its constructor
 * are internal.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.Configuration

import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class ConfigurationTypeRef : TypeToken<Configuration> by generic<Configuration>()
