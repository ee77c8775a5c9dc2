package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.on

class VideoPlayerInjector(videoPlayerView: VideoPlayerView, coreInjector: DIAware) : DIAware {
    companion object {}

    /**
     * Passes this while di is still unassigned, so reading di during module setup gets null.
     */
    override val di: DI = DI(allowSilentOverride = false, init = PlayerModule(this, coreInjector, videoPlayerView))

    internal fun getSessionInjector(sessionItem: SessionItemWrapper): DIAware {
        // The session injector is resolved in the session item's context and receives this injector as its argument
        val sessionInjector: DIAware by on(sessionItem).instance<DIAware, DependencyInjector>(tag = "SESSION_INJECTOR", arg = this)
        // The delegate resolves when it is read here, so lookup errors surface at this return.
        return sessionInjector
    }
}
