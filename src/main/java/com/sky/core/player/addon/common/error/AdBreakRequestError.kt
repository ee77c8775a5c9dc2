/*
 * Ad break request failure carrying an optional message and status code.
 */
package com.sky.core.player.addon.common.error

class AdBreakRequestError(
    override val message: String? = null,
    private val statusCode: Int? = null
) : Exception()
