package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrefetchingComponentArgs
import org.kodein.type.TypeReference

/**
 * Subclassing keeps PrefetchingComponentArgs as a runtime type argument despite erasure, for
 * Kodein.
 */
internal class PrefetchingComponentArgsTypeRef : TypeReference<PrefetchingComponentArgs>()
