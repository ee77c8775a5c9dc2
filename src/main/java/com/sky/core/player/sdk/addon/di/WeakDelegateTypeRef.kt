package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the WeakReference type argument through erasure.
 */
class WeakDelegateTypeRef : TypeReference<WeakReference<out AddonManagerDelegate>>()
