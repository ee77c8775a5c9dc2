package com.sky.core.player.sdk.downloads

/**
 * No-op string consumer
 */
internal object NoOpStringConsumer : (String) -> Unit {
    /**
     * Fills a (String) -> Unit slot. The string is ignored.
     */
    override fun invoke(it: String) {
        // Intentionally empty
    }
}
