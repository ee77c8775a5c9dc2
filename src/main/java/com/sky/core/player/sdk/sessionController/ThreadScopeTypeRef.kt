/*
 * Kodein type token for ThreadScope, publicly visible but constructible only inside the module.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.ThreadScope

import org.kodein.type.TypeToken
import org.kodein.type.generic

@Suppress("unused")
class ThreadScopeTypeRef internal constructor() : TypeToken<ThreadScope> by generic<ThreadScope>()
