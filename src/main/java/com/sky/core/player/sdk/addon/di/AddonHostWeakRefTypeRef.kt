/*
 * Kodein type token for an invariant WeakReference to AdBreakListener, matching what
 * AdBreakListenerRefProvider returns.
 */
package com.sky.core.player.sdk.addon.di

import shared.AdBreakListener
import java.lang.ref.WeakReference
import org.kodein.type.TypeToken
import org.kodein.type.generic

class AddonHostWeakRefTypeRef : TypeToken<WeakReference<AdBreakListener>> by generic<WeakReference<AdBreakListener>>()
