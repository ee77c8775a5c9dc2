package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchingControllerImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [PrefetchingControllerImpl] class.
 */
internal class PrefetchingControllerImplTypeRef : TypeToken<PrefetchingControllerImpl> by generic<PrefetchingControllerImpl>()
