package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.PrecursorSessionEmitterImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [PrecursorSessionEmitterImpl] class.
 */
internal class PrecursorSessionEmitterImplTypeRef : TypeToken<PrecursorSessionEmitterImpl> by generic<PrecursorSessionEmitterImpl>()
