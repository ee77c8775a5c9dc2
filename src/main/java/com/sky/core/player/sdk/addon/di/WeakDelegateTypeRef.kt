package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps the WeakReference type argument through erasure.
 */
class WeakDelegateTypeRef : TypeToken<WeakReference<out AddonManagerDelegate>> by generic<WeakReference<out AddonManagerDelegate>>()
