package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.PrecursorResponseDispatcher
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [PrecursorResponseDispatcher] class.
 */
internal class PrecursorResponseDispatcherTypeRef : TypeToken<PrecursorResponseDispatcher> by generic<PrecursorResponseDispatcher>()
