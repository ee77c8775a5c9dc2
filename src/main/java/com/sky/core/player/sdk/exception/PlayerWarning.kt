/*
 * Player SDK warning that converts to the addon-side CommonPlayerWarning, keeping the same message
 * and cause.
 */
package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerWarning

class PlayerWarning(
    override val message: String,
    override val cause: Throwable?
) : Exception(message, cause) {
    fun toCommonPlayerWarning() = CommonPlayerWarning(message, cause)
}
