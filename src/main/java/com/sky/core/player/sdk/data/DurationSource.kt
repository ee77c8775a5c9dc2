package com.sky.core.player.sdk.data

/**
 * Subclasses return null to fall back to the configuration timeout; any non-null override,
 * including zero, takes precedence.
 */
sealed class DurationSource {
    /**
     * Resolves the duration
     *
     * @param configuration The player configuration used as fallback
     * @return The override duration, or the configuration's timeout if there is none
     */
    fun bufferingTimeout(configuration: PlayerConfiguration): Long =
        bufferingLimitInMilliseconds ?: configuration.timeout

    /**
     * The override duration if one is specified, or null when using the global config
     */
    abstract var bufferingLimitInMilliseconds: Long?
}
