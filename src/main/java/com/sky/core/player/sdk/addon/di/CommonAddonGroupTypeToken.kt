/*
 * Captures the AndroidLogger type as a Kodein TypeToken via generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.util.AndroidLogger
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CommonAddonGroupTypeToken : TypeToken<AndroidLogger> by generic<AndroidLogger>()
