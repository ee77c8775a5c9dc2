package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.KotlinDateProvider
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Captures KotlinDateProvider, the type CommonServiceProvider returns.
 */
class KotlinDateProviderToken : TypeToken<KotlinDateProvider> by generic<KotlinDateProvider>()
