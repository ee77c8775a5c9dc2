/*
 * Defines the Kodein graph for one VideoPlayerView, layered on a parent injector whose bindings it
 * inherits through extend. It binds the view itself, its hosting Activity, the captioning service,
 * an engine manager factory keyed by buffering limit, per-context session injectors, a session
 * controller factory and a singleton PlayerControllerManager. Session controllers take their DI
 * from injectionContainer's session injector for the session item, not from this graph.
 */
package com.sky.core.player.sdk.injection2

import android.app.Activity
import android.content.Context
import android.view.accessibility.CaptioningManager
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.SessionControllerArgs
import com.sky.core.player.sdk.di.SessionController
import com.sky.core.player.sdk.engine.PlayerEngineManager
import com.sky.core.player.sdk.engine.PlayerEngineManagerImpl
import com.sky.core.player.sdk.playerController.PlayerControllerManager
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.ui.asActivityOrNull
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.scoped
import org.kodein.di.singleton

internal class PlayerModule(
    private val injectionContainer: VideoPlayerInjector,
    private val injector: DIAware,
    private val videoPlayerView: VideoPlayerView
) : (DI.MainBuilder) -> Unit {
    override fun invoke(builder: DI.MainBuilder) {
        builder.bindPlayerDependencies()
    }

    private fun DI.MainBuilder.bindPlayerDependencies() {
        // Inherits the parent injector's bindings into this graph.
        extend(injector.di)

        bind<Activity>() with singleton {
            with(videoPlayerView.context) {
                // Throws if the view's context does not resolve to an Activity; being a singleton,
                // this runs once, on the first Activity lookup.
                this.asActivityOrNull()!!
            }
        }

        // A new engine manager on each lookup; the caller supplies the limit, e.g. passing 5000L
        // yields a manager built with a 5000 ms buffering limit.
        bind<PlayerEngineManager>() with factory { bufferingLimitInMilliseconds: Long ->
            val configuration = instance<PlayerConfiguration>()
            PlayerEngineManagerImpl(
                videoPlayerView,
                configuration,
                di,
                instance<String>(tag = "USER_AGENT_STRING"),
                bufferingLimitInMilliseconds
            )
        }

        bind<VideoPlayerView>() with singleton { videoPlayerView }

        // One wrapper per player injector within each context of ContextScopeRegistry; repeated
        // lookups with the same DIAware in the same context return the same DependencyInjector.
        bind<DependencyInjector>(tag = "SESSION_INJECTOR") with scoped(ContextScopeRegistry).multiton { playerInjector: DIAware ->
            PlayerInjectorFactory.createPlayerInjector(this, playerInjector)
        }

        bind<CaptioningManager>() with singleton {
            // Resolved lazily from the parent injector by tag, so the service comes from the
            // application context rather than the view's context.
            val context: Context by injector.instance(tag = "APPLICATION_CONTEXT")
            context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager
        }

        bind<SessionController>() with factory { sessionControllerArgs: SessionControllerArgs ->
            val sessionInjector = injectionContainer.getSessionInjector(sessionControllerArgs.sessionItem)
            // Each lookup builds a new controller on the session injector's DI and calls play()
            // before returning it, so resolving the binding starts playback.
            SessionController(
                sessionControllerArgs.sessionItem,
                sessionControllerArgs.sessionOptions,
                sessionControllerArgs.sessionMetadata,
                sessionControllerArgs.sessionEventListener,
                sessionControllerArgs.adListeners,
                sessionInjector.di,
                sessionControllerArgs.stopReason
            )
                .apply { play() }
        }

        // One manager per graph, built on this graph's DI container.
        bind<PlayerControllerManager>() with singleton { PlayerControllerFactory.createPlayerController(this) }
    }
}
