/*
 * Captures the full generic type WeakReference<AddonManagerDelegate>. Because generic() is used,
 * the type argument is kept in the token as well as the raw class.
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.sdk.addon.AddonManagerDelegate
import java.lang.ref.WeakReference
import org.kodein.type.TypeToken
import org.kodein.type.generic

class WeakAddonManagerDelegateTypeToken : TypeToken<WeakReference<AddonManagerDelegate>> by generic<WeakReference<AddonManagerDelegate>>()
