package com.sky.core.player.sdk.di

import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory3: TypeReference<String>()
