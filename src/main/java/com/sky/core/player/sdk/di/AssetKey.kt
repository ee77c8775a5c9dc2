package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.TimelineArgs
import org.kodein.a.i

/**
 * Type argument is TimelineArgs; a separate class keeps this key's type distinct.
 */
class AssetKey : i<TimelineArgs>()
