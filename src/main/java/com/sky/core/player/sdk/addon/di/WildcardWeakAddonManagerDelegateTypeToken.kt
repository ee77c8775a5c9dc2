/*
 * Captures WeakReference<out AddonManagerDelegate>. The out projection is part of the captured
 * type, unlike the invariant form in WeakAddonManagerDelegateTypeToken.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeToken
import org.kodein.type.generic

class WildcardWeakAddonManagerDelegateTypeToken :
    TypeToken<WeakReference<out AddonManagerDelegate>> by generic<WeakReference<out AddonManagerDelegate>>()
