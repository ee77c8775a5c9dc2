package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.cb
import org.kodein.type.TypeReference

/**
 * Captures cb as the key type for binding lookups.
 */
class CoroutineJobTypeToken : TypeReference<cb>()
