package com.sky.core.player.sdk.downloads

/**
 * No-op string lambda
 */
internal object NoOpStringLambda : (String) -> Unit {
    /**
     * Fills a (String) -> Unit slot. The input is ignored.
     */
    override fun invoke(it: String) {
        // Intentionally empty
    }
}
