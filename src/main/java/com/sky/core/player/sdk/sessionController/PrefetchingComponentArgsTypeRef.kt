package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.prefetch.PrefetchingComponentArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Supplies a Kodein TypeToken for PrefetchingComponentArgs; every token member comes from the
 * reified generic() token.
 */
internal class PrefetchingComponentArgsTypeRef : TypeToken<PrefetchingComponentArgs> by generic<PrefetchingComponentArgs>()
