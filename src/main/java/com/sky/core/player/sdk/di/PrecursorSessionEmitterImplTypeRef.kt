package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.PrecursorSessionEmitterImpl
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [PrecursorSessionEmitterImpl] class.
 */
internal class PrecursorSessionEmitterImplTypeRef : TypeReference<PrecursorSessionEmitterImpl>()
