package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeReference

/**
 * Keeps the out projection, so its type differs from WeakAddonManagerDelegateTypeToken's.
 */
class WildcardWeakAddonManagerDelegateTypeToken :
    TypeReference<WeakReference<out AddonManagerDelegate>>()
