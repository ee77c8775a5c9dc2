package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.Timeline
import org.kodein.type.TypeReference

/**
 * Subclassing captures Timeline as the type argument, readable at runtime.
 */
class PlayerStateToken2 : TypeReference<Timeline>()
