package com.sky.core.player.sdk.addon.di

import shared.AdBreakListener
import java.lang.ref.WeakReference
import org.kodein.type.TypeReference

/**
 * Invariant WeakReference<AdBreakListener> key, distinct from the out-projected wildcard token.
 */
class AddonHostWeakRefTypeRef : TypeReference<WeakReference<AdBreakListener>>()
