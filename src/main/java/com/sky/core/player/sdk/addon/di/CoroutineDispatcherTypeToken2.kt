package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Same captured type as CoroutineDispatcherTypeToken1. Both describe CoroutineScope.
 */
class CoroutineDispatcherTypeToken2 : TypeReference<CoroutineScope>()
