/*
 * Creates a PrefetchingControllerImpl and records it on the shared CoreInjector as its current
 * controller, replacing the one recorded before. It picks one coroutine scope first. That same
 * scope goes to the SessionPrecursor built by the container and to the controller.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.PrefetchingControllerArgs
import com.sky.core.player.sdk.data.SessionPrecursorArgs
import com.sky.core.player.sdk.prefetch.PrefetchingControllerImpl
import com.sky.core.player.sdk.sessionController.SessionPrecursor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.plus
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

internal class PrefetchingControllerFactory(private val injector: CoreInjector) :
    Function2<BindingDI<*>, PrefetchingControllerArgs, PrefetchingControllerImpl> {
    override fun invoke(
        createPrefetchingController: BindingDI<*>,
        args: PrefetchingControllerArgs
    ): PrefetchingControllerImpl {
        // A scope from the caller is used unchanged. Without one, a new Job replaces the shared
        // ASYNC_COROUTINE_SCOPE job in the context, so cancelling this scope leaves the shared one
        // running.
        val coroutineScope =
            args.asyncCoroutineScope ?: (createPrefetchingController.directDI.Instance(
                generic<CoroutineScope>(), "ASYNC_COROUTINE_SCOPE"
            ) + Job())

        val controller = PrefetchingControllerImpl(
            createPrefetchingController.directDI.Instance(
                generic<SessionPrecursorArgs>(), generic<SessionPrecursor>(), arg = SessionPrecursorArgs(
                    args.sessionItem,
                    args.sessionOptions,
                    args.sessionMetadata,
                    args.prefetchEventListener,
                    coroutineScope
                )
            ),
            coroutineScope
        )

        // Release the previous controller before replacing it with the new one
        injector.currentPrefetchingController?.release()
        injector.currentPrefetchingController = controller

        return controller
    }
}
