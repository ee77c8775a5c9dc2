package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.StandardScopeRegistry
import java.util.WeakHashMap

/**
 * Scope keyed by [VideoPlayerView]; each view gets its own registry.
 */
object VideoPlayerViewScopeRegistry : Scope<VideoPlayerView> {

    /**
     * Keys are weak but values are strong; a registry must not reference its view, or the entry
     * never clears.
     */
    private val scopes = WeakHashMap<VideoPlayerView, ScopeRegistry>()

    /**
     * Registries are cached per [VideoPlayerView] in a [WeakHashMap],
     * so an entry is dropped once its view is no longer referenced.
     */
    override fun getRegistry(context: VideoPlayerView): ScopeRegistry {
        // First call for a view stores a new registry; later equal keys reuse it.
        return synchronized(scopes) {
            scopes[context] ?: StandardScopeRegistry().also {
                scopes[context] = it
            }
        }
    }
}
