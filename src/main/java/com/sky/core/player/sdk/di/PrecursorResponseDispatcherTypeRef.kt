package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.PrecursorResponseDispatcher
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [PrecursorResponseDispatcher] class.
 */
internal class PrecursorResponseDispatcherTypeRef : TypeReference<PrecursorResponseDispatcher>()
