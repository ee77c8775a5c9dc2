package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.PrecursorSessionEmitter
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [PrecursorSessionEmitter] class.
 */
internal class PrecursorSessionEmitterTypeRef : TypeReference<PrecursorSessionEmitter>()
