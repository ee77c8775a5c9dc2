package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory6: TypeToken<PrecursorAddonManagerDelegate> by generic<PrecursorAddonManagerDelegate>()
