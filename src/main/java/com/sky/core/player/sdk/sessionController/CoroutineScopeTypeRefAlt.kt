package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

import org.kodein.type.TypeReference

/**
 * Same CoroutineScope type as CoroutineScopeTypeRef, but the class is internal.
 */
internal class CoroutineScopeTypeRefAlt : TypeReference<CoroutineScope>()
