package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

import org.kodein.type.TypeReference

/**
 * Kodein token whose subclass keeps the CoroutineScope type at runtime.
 */
@Suppress("unused")
class CoroutineScopeTypeRef internal constructor() : TypeReference<CoroutineScope>()
