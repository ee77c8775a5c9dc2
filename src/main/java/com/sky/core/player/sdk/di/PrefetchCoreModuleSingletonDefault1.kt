package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchContainerImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleSingletonDefault1: TypeToken<PrefetchContainerImpl> by generic<PrefetchContainerImpl>()
