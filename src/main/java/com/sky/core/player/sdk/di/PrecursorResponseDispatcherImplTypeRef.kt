package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.PrecursorResponseDispatcherImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [PrecursorResponseDispatcherImpl] class.
 */
internal class PrecursorResponseDispatcherImplTypeRef : TypeToken<PrecursorResponseDispatcherImpl> by generic<PrecursorResponseDispatcherImpl>()
