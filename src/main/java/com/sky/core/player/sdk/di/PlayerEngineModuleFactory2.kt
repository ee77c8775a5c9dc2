package com.sky.core.player.sdk.di

import java.util.concurrent.PriorityBlockingQueue
import kotlin.Pair
import org.kodein.type.TypeReference

// Keeps the full generic type at runtime for a Kodein type token.
class PlayerEngineModuleFactory2: TypeReference<PriorityBlockingQueue<Pair<Long, Boolean>>?>()
