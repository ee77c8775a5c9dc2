package com.sky.core.player.sdk.di

import kotlin.Pair
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory8: TypeToken<Pair<Int, Int>> by generic<Pair<Int, Int>>()
