package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.prefetch.PrefetchContainer
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [PrefetchContainer] class.
 */
internal class PrefetchContainerTypeRef : TypeToken<PrefetchContainer> by generic<PrefetchContainer>()
