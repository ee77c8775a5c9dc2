package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Captures CoroutineScope, the type both dispatcher factories return.
 */
class CoroutineDispatcherTypeToken1 : TypeReference<CoroutineScope>()
