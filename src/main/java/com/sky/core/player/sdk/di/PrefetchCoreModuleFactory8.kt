package com.sky.core.player.sdk.di

import kotlin.Pair
import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory8: TypeReference<Pair<Int, Int>?>()
