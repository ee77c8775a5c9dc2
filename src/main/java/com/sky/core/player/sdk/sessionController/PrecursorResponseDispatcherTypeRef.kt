package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * A Kodein TypeToken for PrecursorResponseDispatcher, delegating to generic() with that type.
 */
internal class PrecursorResponseDispatcherTypeRef : TypeToken<PrecursorResponseDispatcher> by generic<PrecursorResponseDispatcher>()
