/*
 * Builds a SessionAdManagerImpl for a Kodein factory binding. The session item, session metadata
 * and addon manager are passed straight through from the args. The DIAware tagged CORE_INJECTOR is
 * resolved from the container and passed as the last argument.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.SessionAdManagerArgs
import com.sky.core.player.sdk.sessionController.SessionAdManagerImpl
import org.kodein.di.DIAware
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

internal object SessionAdManagerFactory : Function2<BindingDI<*>, SessionAdManagerArgs, SessionAdManagerImpl> {
    override fun invoke(createSessionAdManager: BindingDI<*>, args: SessionAdManagerArgs): SessionAdManagerImpl =
        SessionAdManagerImpl(
            args.sessionItem,
            args.sessionMetadata,
            args.addonManager,
            createSessionAdManager.directDI.Instance(
                generic<DIAware>(), "CORE_INJECTOR"
            )
        )
}
