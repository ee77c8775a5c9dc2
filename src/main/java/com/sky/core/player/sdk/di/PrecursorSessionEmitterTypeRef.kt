package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.PrecursorSessionEmitter
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [PrecursorSessionEmitter] class.
 */
internal class PrecursorSessionEmitterTypeRef : TypeToken<PrecursorSessionEmitter> by generic<PrecursorSessionEmitter>()
