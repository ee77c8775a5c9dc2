/*
 * Three fixed prefetch cache states, so an exhaustive when needs no else branch.
 */
package com.sky.core.player.sdk.sessionController

sealed class PrefetchCacheStatus {
    object PrefetchCacheUsable : PrefetchCacheStatus()
    object PrefetchCacheExpired : PrefetchCacheStatus()
    object PrefetchCacheUnavailable : PrefetchCacheStatus()
}
