/*
 * Internal Kodein type token for CoroutineScope, the same type that CoroutineScopeTypeRef
 * describes.
 */
package com.sky.core.player.sdk.sessionController

import kotlinx.coroutines.CoroutineScope

import org.kodein.type.TypeToken
import org.kodein.type.generic

internal class CoroutineScopeTypeRefAlt : TypeToken<CoroutineScope> by generic<CoroutineScope>()
