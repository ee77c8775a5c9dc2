package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.SessionItemWrapper
import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.StandardScopeRegistry
import java.util.WeakHashMap

/**
 * Scope keyed by [SessionItemWrapper]; each context gets its own registry.
 */
object ContextScopeRegistry : Scope<SessionItemWrapper> {

    /**
     * Keys are weak but values are strong; a registry must not reference its key, or the entry
     * never clears.
     */
    private val scopes = WeakHashMap<SessionItemWrapper, ScopeRegistry>()

    /**
     * Registries are cached per [SessionItemWrapper] in a [WeakHashMap],
     * so an entry is dropped once its context is no longer referenced.
     */
    override fun getRegistry(context: SessionItemWrapper): ScopeRegistry {
        // First call for a context stores a new registry; later equal keys reuse it.
        return synchronized(scopes) {
            scopes[context] ?: StandardScopeRegistry().also {
                scopes[context] = it
            }
        }
    }
}
