package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.TimelineArgs
import org.kodein.type.TypeReference

/**
 * Subclassing captures TimelineArgs as a type argument readable at runtime.
 */
class ContentRepositoryToken : TypeReference<TimelineArgs>()
