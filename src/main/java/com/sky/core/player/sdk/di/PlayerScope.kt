package com.sky.core.player.sdk.di

import java.util.WeakHashMap
import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.SingleItemScopeRegistry

object PlayerScope : Scope<PlayerScopeContext> {

    /**
     * Weak keys let an entry go once nothing else holds its context.
     */
    @JvmField
    val scopeMap = WeakHashMap<PlayerScopeContext, ScopeRegistry>()

    // Only one context keeps a registry: a new context drops all earlier ones.
    override fun getRegistry(context: PlayerScopeContext): ScopeRegistry = scopeMap[context] ?: SingleItemScopeRegistry().also {
        release()
        scopeMap[context] = it
    }

    /**
     * The next getRegistry call then builds a fresh registry.
     */
    internal fun release() {
        scopeMap.clear()
    }
}
