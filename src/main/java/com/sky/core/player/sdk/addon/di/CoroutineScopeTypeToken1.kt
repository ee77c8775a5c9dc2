package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.aa
import org.kodein.type.TypeReference

/**
 * Captures aa, the type both scope providers return.
 */
class CoroutineScopeTypeToken1 : TypeReference<aa>()
