/*
 * Builds a PrecursorResponseDispatcherImpl from two sources. The coroutine scope and prefetch
 * event listener come from the args. The session emitter and the CORE_INJECTOR DIAware are
 * resolved from the Kodein container on each call.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PrecursorResponseDispatcherArgs
import com.sky.core.player.sdk.sessionController.PrecursorResponseDispatcherImpl
import com.sky.core.player.sdk.sessionController.PrecursorSessionEmitter
import org.kodein.di.DIAware
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

internal object PrecursorResponseDispatcherFactory :
    Function2<BindingDI<*>, PrecursorResponseDispatcherArgs, PrecursorResponseDispatcherImpl> {
    override fun invoke( createPrecursorResponseDispatcher: BindingDI<*>, args: PrecursorResponseDispatcherArgs): PrecursorResponseDispatcherImpl {

        return PrecursorResponseDispatcherImpl(
            sessionEmitter = createPrecursorResponseDispatcher.directDI.Instance(
                generic<PrecursorSessionEmitter>()
            ),
            prefetchScope = args.asyncCoroutineScope,
            prefetchEventListener = args.prefetchEventListener,
            injector = createPrecursorResponseDispatcher.directDI.Instance(
                generic<DIAware>(), "CORE_INJECTOR"
            )
        )
    }
}
