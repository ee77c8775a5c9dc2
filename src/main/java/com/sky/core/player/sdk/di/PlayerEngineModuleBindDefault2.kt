package com.sky.core.player.sdk.di

import java.util.Queue
import kotlin.Pair
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Keeps the full generic type at runtime for a Kodein type token.
class PlayerEngineModuleBindDefault2: TypeToken<Queue<Pair<Long, Boolean>>> by generic<Queue<Pair<Long, Boolean>>>()
