package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.KotlinDateProvider
import org.kodein.type.TypeReference

/**
 * Captures KotlinDateProvider, the type CommonServiceProvider returns.
 */
class KotlinDateProviderToken : TypeReference<KotlinDateProvider>()
