/*
 * Addon failure whose message and cause are both optional and compared as data.
 */
package com.sky.core.player.addon.common.internal.exception

data class AddonException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception()
