package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchingController
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [PrefetchingController] class.
 */
internal class PrefetchingControllerTypeRef : TypeToken<PrefetchingController> by generic<PrefetchingController>()
