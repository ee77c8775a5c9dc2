package com.sky.core.player.sdk.di

import org.kodein.type.TypeToken
import org.kodein.type.generic

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory7: TypeToken<Object> by generic<Object>()
