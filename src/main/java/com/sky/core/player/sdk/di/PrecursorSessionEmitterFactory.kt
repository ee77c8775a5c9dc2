package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.sessionController.PrecursorSessionEmitterImpl
import org.kodein.di.bindings.BindingDI

/**
 * Factory binding body that creates a new [PrecursorSessionEmitterImpl] on each call.
 */
internal class PrecursorSessionEmitterFactory : (BindingDI<Any>, Any) -> PrecursorSessionEmitterImpl {
    override fun invoke(di: BindingDI<Any>, arg: Any): PrecursorSessionEmitterImpl {
        // The argument and container are ignored, and each call returns a separate emitter
        // instance.
        return PrecursorSessionEmitterImpl()
    }

    companion object {
        val instance: PrecursorSessionEmitterFactory = PrecursorSessionEmitterFactory()
    }
}
