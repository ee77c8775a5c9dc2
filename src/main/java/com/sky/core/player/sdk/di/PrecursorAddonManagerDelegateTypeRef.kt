package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrecursorAddonManagerDelegate
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [PrecursorAddonManagerDelegate] class.
 */
internal class PrecursorAddonManagerDelegateTypeRef : TypeReference<PrecursorAddonManagerDelegate>()
