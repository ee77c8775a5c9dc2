/*
 * Kodein type token for TimelineArgs, built by delegating to generic<TimelineArgs>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.TimelineArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AssetKey : TypeToken<TimelineArgs> by generic<TimelineArgs>()
