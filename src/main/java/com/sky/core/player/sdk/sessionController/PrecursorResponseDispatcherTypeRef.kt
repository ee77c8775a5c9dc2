package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Subclassing keeps PrecursorResponseDispatcher as a runtime type argument despite erasure, for
 * Kodein.
 */
internal class PrecursorResponseDispatcherTypeRef : TypeReference<PrecursorResponseDispatcher>()
