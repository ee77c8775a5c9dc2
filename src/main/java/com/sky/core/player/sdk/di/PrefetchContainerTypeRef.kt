package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchContainer
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [PrefetchContainer] class.
 */
internal class PrefetchContainerTypeRef : TypeReference<PrefetchContainer>()
