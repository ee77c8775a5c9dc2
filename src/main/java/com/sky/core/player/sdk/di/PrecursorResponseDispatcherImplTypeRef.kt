package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.PrecursorResponseDispatcherImpl
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [PrecursorResponseDispatcherImpl] class.
 */
internal class PrecursorResponseDispatcherImplTypeRef : TypeReference<PrecursorResponseDispatcherImpl>()
