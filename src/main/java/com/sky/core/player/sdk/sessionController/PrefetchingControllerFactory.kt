/*
 * Chooses the prefetching controller for a session and builds new ones through the DI container
 * from the stored arguments. With no controller given, it builds one. A given controller is kept
 * only if its session precursor already holds prefetched responses for the args' session item.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.data.PrefetchingControllerArgs
import com.sky.core.player.sdk.prefetch.PrefetchingController
import com.sky.core.player.sdk.prefetch.PrefetchingControllerImpl
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

class PrefetchingControllerFactory(
    val prefetchingControllerArgs: PrefetchingControllerArgs,
    val kodein: DIAware
) {
    private fun createPrefetchingController(args: PrefetchingControllerArgs): PrefetchingController {
        return kodein.direct.instance<PrefetchingControllerArgs, PrefetchingController>(arg = args)
    }

    fun getOrCreate(controller: PrefetchingController?): PrefetchingController {
        val prefetchingController = controller
            ?: return createPrefetchingController(prefetchingControllerArgs)
        // Example: a passed-in controller whose precursor has nothing for this session item is
        // dropped, and a new one is built.
        if (!(prefetchingController as PrefetchingControllerImpl).sessionPrecursor.hasPrefetchedResponses(prefetchingControllerArgs.sessionItem)) {
            val controller =
                createPrefetchingController(prefetchingControllerArgs)
            return controller
        }
        return prefetchingController
    }
}
