/*
 * Kodein type token for PlayerDebugEventSource, delegating every TypeToken member to
 * generic<PlayerDebugEventSource>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.debug.PlayerDebugEventSource
import org.kodein.type.TypeToken
import org.kodein.type.generic

class DebugReporterToken : TypeToken<PlayerDebugEventSource> by generic<PlayerDebugEventSource>()
