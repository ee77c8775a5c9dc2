/*
 * Captures the Logger type as a Kodein TypeToken via generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.Logger
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CommonAddonServiceTypeToken : TypeToken<Logger> by generic<Logger>()
