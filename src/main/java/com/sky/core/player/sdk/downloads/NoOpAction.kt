package com.sky.core.player.sdk.downloads

/**
 * No-op action handler
 */
internal object NoOpAction : () -> Unit {
    /**
     * Fills a () -> Unit slot where no action should run.
     */
    override fun invoke() {
        // Intentionally empty
    }
}
