/*
 * Kodein type token for DebugEventProvider, delegating all TypeToken members to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.debug.DebugEventProvider
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DebugLoggerToken : TypeToken<DebugEventProvider> by generic<DebugEventProvider>()
