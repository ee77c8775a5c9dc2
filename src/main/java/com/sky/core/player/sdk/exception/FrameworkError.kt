package com.sky.core.player.sdk.exception

/**
 * Wrapper for exceptions thrown within the Framework layer.
 *
 * @param code The Framework Error Code
 * @param errorMessage A Descriptive message explaining the error
 */
data class FrameworkError(
    val code: String,
    val errorMessage: String?
) : Exception()
