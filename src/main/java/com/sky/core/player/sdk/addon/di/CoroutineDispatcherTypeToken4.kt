package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.CoroutineScope
import org.kodein.type.TypeReference

/**
 * Captures CoroutineScope, the same type as the other dispatcher tokens.
 */
class CoroutineDispatcherTypeToken4 : TypeReference<CoroutineScope>()
