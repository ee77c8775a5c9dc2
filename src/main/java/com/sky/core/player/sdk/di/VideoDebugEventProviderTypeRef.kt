package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import org.kodein.type.TypeReference

/**
 * Subclassing fixes VideoDebugEventProvider as the type Kodein reads from the superclass.
 */
internal class VideoDebugEventProviderTypeRef : TypeReference<VideoDebugEventProvider>()
