package com.sky.core.player.sdk.downloads

/**
 * No-op string consumer
 */
internal object LogStringConsumer : (String) -> Unit {
    /**
     * Despite the name, the string is neither logged nor kept.
     */
    override fun invoke(it: String) {
        // Intentionally empty
    }
}
