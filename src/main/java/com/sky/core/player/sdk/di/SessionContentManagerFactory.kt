/*
 * Builds a SessionContentManagerImpl for a Kodein factory binding. The session options, session
 * metadata and the onOvpError callback are passed straight through from the args. The DIAware
 * tagged CORE_INJECTOR is resolved from the container and supplied as the final constructor
 * argument.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.SessionContentManagerArgs
import com.sky.core.player.sdk.sessionController.SessionContentManagerImpl
import org.kodein.di.DIAware
import org.kodein.di.bindings.BindingDI
import org.kodein.type.generic

internal object SessionContentManagerFactory :
    Function2<BindingDI<*>, SessionContentManagerArgs, SessionContentManagerImpl> {
    override fun invoke(
        createSessionContentManager: BindingDI<*>,
        args: SessionContentManagerArgs
    ): SessionContentManagerImpl =
        SessionContentManagerImpl(
            args.sessionOptions,
            args.sessionMetadata,
            args.onOvpError,
            createSessionContentManager.directDI.Instance(
                generic<DIAware>(), "CORE_INJECTOR"
            )
        )
}
