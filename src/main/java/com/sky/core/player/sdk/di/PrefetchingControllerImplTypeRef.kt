package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchingControllerImpl
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [PrefetchingControllerImpl] class.
 */
internal class PrefetchingControllerImplTypeRef : TypeReference<PrefetchingControllerImpl>()
