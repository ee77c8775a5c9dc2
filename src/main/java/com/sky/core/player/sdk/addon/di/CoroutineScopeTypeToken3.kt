package com.sky.core.player.sdk.addon.di

import kotlinx.coroutines.aa
import org.kodein.type.TypeReference

/**
 * Captures aa, identical in type to CoroutineScopeTypeToken1 and CoroutineScopeTypeToken2.
 */
class CoroutineScopeTypeToken3 : TypeReference<aa>()
