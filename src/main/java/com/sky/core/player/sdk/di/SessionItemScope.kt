/*
 * Supplies Kodein scope registries keyed by SessionItem, cached in a weak map so an unreferenced
 * item's entry can be dropped. A lookup for a new item clears every cached registry before storing
 * the new one, so getRegistry leaves a single entry. Dispatch exposes the same lookup and the
 * release by opcode.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.data.SessionItem
import ij.DispatchKeys
import java.util.WeakHashMap
import org.kodein.di.bindings.Scope
import org.kodein.di.bindings.ScopeRegistry
import org.kodein.di.bindings.SingleItemScopeRegistry

object SessionItemScope : Scope<SessionItem> {
    @JvmField
    val scopeMap = WeakHashMap<SessionItem, ScopeRegistry>()

    /**
     * Example: after items A then B, asking for A again returns a fresh registry and drops B's.
     */
    override fun getRegistry(context: SessionItem): ScopeRegistry {
        val scopeRegistry = scopeMap[context]
        if (scopeRegistry != null) {
            return scopeRegistry
        }
        val newScopeRegistry = SingleItemScopeRegistry()
        // Only the most recent session item keeps a registry.
        release()
        scopeMap[context] = newScopeRegistry
        return newScopeRegistry
    }

    internal fun release() {
        scopeMap.clear()
    }

    fun dispatch(opcode: Int, vararg args: Any?): Any? {
        return when (opcode % (0xDE86398D.toInt() xor DispatchKeys.key())) {
            1 -> getRegistry(args[0] as SessionItem)
            2 -> {
                release()
                null
            }
            2885 -> getRegistry(args[0] as SessionItem)
            else -> null
        }
    }
}
