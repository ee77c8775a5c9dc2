package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.SessionAdManagerArgs
import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory21: TypeReference<SessionAdManagerArgs>()
