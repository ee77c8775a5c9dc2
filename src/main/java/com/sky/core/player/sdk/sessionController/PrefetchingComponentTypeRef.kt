package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrefetchingComponent
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Gives Kodein a TypeToken for PrefetchingComponent by delegating all token members to generic().
 */
internal class PrefetchingComponentTypeRef : TypeToken<PrefetchingComponent> by generic<PrefetchingComponent>()
