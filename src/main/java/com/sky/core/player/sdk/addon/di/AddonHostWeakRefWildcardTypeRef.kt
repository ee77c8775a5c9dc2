package com.sky.core.player.sdk.addon.di

import shared.AdBreakListener
import java.lang.ref.WeakReference
import org.kodein.type.TypeReference

/**
 * Keeps the wildcard generic type past erasure, so it stays a separate key from the invariant
 * form.
 */
class AddonHostWeakRefWildcardTypeRef : TypeReference<WeakReference<out AdBreakListener>>()
