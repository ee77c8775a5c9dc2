package com.sky.core.player.sdk.exception

/**
 * Interface for checking the nature of playback errors.
 */
public interface PlayerErrorChecker {

    /**
     * Determines if a failure to play a 4K SDR asset should be retried in another format.
     *
     * @param error The error to be checked.
     * @return `true` if the session should retry, `false` otherwise (the default rule).
     */
    public fun shouldRetryOn4kSdrAssetError(error: PlayerError): Boolean = Defaults.shouldRetryOn4kSdrAssetError(this, error)

    public fun dispatch(i: Int, vararg os: Any?): Any? = null

    public object Defaults {
        @JvmStatic
        public fun shouldRetryOn4kSdrAssetError(checker: PlayerErrorChecker, error: PlayerError): Boolean = false
    }
}
