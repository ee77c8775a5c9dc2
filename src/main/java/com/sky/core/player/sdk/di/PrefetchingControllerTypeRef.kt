package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchingController
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [PrefetchingController] class.
 */
internal class PrefetchingControllerTypeRef : TypeReference<PrefetchingController>()
