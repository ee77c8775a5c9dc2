/*
 * Kodein type token for VideoDebugEventProvider from the debug package, keeping full generic type
 * information.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.debug.VideoDebugEventProvider
import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class VideoDebugEventProviderTypeRef : TypeToken<VideoDebugEventProvider> by generic<VideoDebugEventProvider>()
