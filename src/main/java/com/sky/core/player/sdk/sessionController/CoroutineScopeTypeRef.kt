/*
 * Public Kodein type token for CoroutineScope whose constructor is internal to the module.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class CoroutineScopeTypeRef internal constructor() : TypeToken<CoroutineScope> by generic<CoroutineScope>()
