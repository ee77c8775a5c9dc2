package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [PrecursorAddonManagerDelegate] class.
 */
internal class PrecursorAddonManagerDelegateTypeRef : TypeToken<PrecursorAddonManagerDelegate> by generic<PrecursorAddonManagerDelegate>()
