package com.sky.core.player.sdk.exception

import errors.AdError

/**
 * Interface for checking the nature of playback errors.
 */
public interface PlayerErrorChecker {

    /**
     * Determines if the given error is a network-related issue.
     *
     * @param error The error to be checked.
     * @return `true` if the error is network-related, `false` otherwise.
     */
    public fun isNetworkError(error : AdError): Boolean

    /**
     * Determines if the given error is a Digital Rights Management (DRM) issue.
     *
     * @param error The error to be checked.
     * @return `true` if the error is DRM-related, `false` otherwise.
     */
    public fun isDrmError(error: AdError): Boolean

    /**
     * Determines if the given error should be considered fatal.
     *
     * @param error The error to be checked.
     * @return `true` if the error is fatal, `false` otherwise.
     */
    public fun isFatalError(error: AdError): Boolean
}
