package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchContainerImpl
import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleSingletonDefault1: TypeReference<PrefetchContainerImpl?>()
