package com.sky.core.player.sdk.di

import java.util.concurrent.PriorityBlockingQueue
import kotlin.Pair
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Keeps the full generic type at runtime for a Kodein type token.
class PlayerEngineModuleFactory2: TypeToken<PriorityBlockingQueue<Pair<Long, Boolean>>> by generic<PriorityBlockingQueue<Pair<Long, Boolean>>>()
