package com.sky.core.player.sdk.downloads

import com.sky.core.player.sdk.exception.OvpException

/**
 * No-op error consumer
 */
internal object NoOpErrorConsumer : (OvpException) -> Unit {
    /**
     * Errors passed here are dropped and never reported.
     */
    override fun invoke(it: OvpException) {
        // Intentionally empty
    }
}
