package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrefetchContainer
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Gives Kodein a TypeToken for PrefetchContainer by delegating all token members to generic().
 */
internal class PrefetchContainerTypeRef : TypeToken<PrefetchContainer> by generic<PrefetchContainer>()
