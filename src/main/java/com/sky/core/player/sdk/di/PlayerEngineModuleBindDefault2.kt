package com.sky.core.player.sdk.di

import java.util.Queue
import kotlin.Pair
import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PlayerEngineModuleBindDefault2: TypeReference<Queue<Pair<Long, Boolean>>?>()
