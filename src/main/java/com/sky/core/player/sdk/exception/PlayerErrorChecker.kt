package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.common.CommonErrorCodeMapping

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
    public fun isNetworkError(error : CommonPlayerError): Boolean

    /**
     * Determines if the given error is a Digital Rights Management (DRM) issue.
     *
     * @param error The error to be checked.
     * @return `true` if the error is DRM-related, `false` otherwise.
     */
    public fun isDrmError(error: CommonPlayerError): Boolean

    /**
     * Determines if the given error should be considered fatal.
     *
     * @param error The error to be checked.
     * @return `true` if the error is fatal, `false` otherwise.
     */
    public fun isFatalError(error: CommonPlayerError): Boolean

    /**
     * Determines if a failure to play a 4K SDR asset should be retried in another format.
     *
     * @param error The error to be checked.
     * @return `true` if the session should retry, `false` otherwise (the default rule).
     */
    public fun shouldRetryOn4kSdrAssetError(error: PlayerError): Boolean = Defaults.shouldRetryOn4kSdrAssetError(this, error)

    public fun dispatch(i: Int, vararg os: Any?): Any? = null

    public object Defaults {
        private val NETWORK_CODES = setOf(
            CommonErrorCodeMapping.EXOPLAYER_HTTP_DATA_SOURCE_CODE,
            CommonErrorCodeMapping.EXOPLAYER_INVALID_RESPONSE_CODE,
            CommonErrorCodeMapping.NO_CONNECTION_CODE,
        )
        private val DRM_CODES = setOf(
            CommonErrorCodeMapping.MEDIA_DRM_EXCEPTION_CODE,
            CommonErrorCodeMapping.MEDIA_CRYPTO_EXCEPTION_CODE,
            CommonErrorCodeMapping.DRM_ACTIVATION_CODE,
            CommonErrorCodeMapping.EXOPLAYER_DRM_SESSION_CODE,
            CommonErrorCodeMapping.NOT_PROVISIONED_EXCEPTION_CODE,
        )

        @JvmStatic
        public fun shouldRetryOn4kSdrAssetError(checker: PlayerErrorChecker, error: PlayerError): Boolean = false

        /**
         * An error belongs to a category when one part of its code (codes join a cause's code, a
         * decimal status or state codes with separators, e.g. "EIRC|JEOF") is one of the category's codes.
         */
        private fun CommonPlayerError.hasCodeIn(codes: Set<String>) = code.split(Regex("\\W")).any { it in codes }

        @JvmStatic
        public fun isNetworkError(error: CommonPlayerError): Boolean = error.hasCodeIn(NETWORK_CODES)

        @JvmStatic
        public fun isDrmError(error: CommonPlayerError): Boolean = error.hasCodeIn(DRM_CODES)
    }
}
