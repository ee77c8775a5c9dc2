/*
 * Kodein factory that builds a SessionPrecursorImpl by combining per-call SessionPrecursorArgs
 * with dependencies resolved from the container.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.SessionPrecursorArgs
import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import com.sky.core.player.sdk.sessionController.SessionPrecursorImpl
import org.kodein.di.DIAware
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

/**
 * Item, options, metadata, listener and scope come from args, while the addon delegate and the
 * DIAware tagged CORE_INJECTOR are resolved on each call.
 */
val SessionPrecursorFactory: (BindingDI<Any>, SessionPrecursorArgs) -> SessionPrecursorImpl = { di, args ->
    SessionPrecursorImpl(
        args.sessionItem,
        args.sessionOptions,
        args.sessionMetadata,
        di.instance<PrecursorAddonManagerDelegate>(),
        args.prefetchEventListener,
        args.asyncCoroutineScope,
        di.instance<DIAware>("CORE_INJECTOR")
    )
}
