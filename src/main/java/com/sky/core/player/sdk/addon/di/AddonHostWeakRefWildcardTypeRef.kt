/*
 * Kodein type token for WeakReference of out AdBreakListener, a separate type from the invariant
 * WeakReference token.
 */
package com.sky.core.player.sdk.addon.di

import shared.AdBreakListener
import java.lang.ref.WeakReference
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonHostWeakRefWildcardTypeRef : TypeToken<WeakReference<out AdBreakListener>> by generic<WeakReference<out AdBreakListener>>()
