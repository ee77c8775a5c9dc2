package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Captures CoroutineScope, identical in type to CoroutineDispatcherTypeToken1.
 */
class CoroutineDispatcherTypeToken3 : TypeReference<CoroutineScope>()
