package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.AddonManagerDelegateEvent
import java.util.concurrent.ConcurrentLinkedQueue
import org.kodein.type.TypeToken
import org.kodein.type.generic

// Keeps the full generic type at runtime for a Kodein type token.
class PrefetchCoreModuleFactory18: TypeToken<ConcurrentLinkedQueue<AddonManagerDelegateEvent>> by generic<ConcurrentLinkedQueue<AddonManagerDelegateEvent>>()
