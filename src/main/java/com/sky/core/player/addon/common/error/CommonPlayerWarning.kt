/*
 * Warning exception whose data-class equality and copy use its message and cause.
 */
package com.sky.core.player.addon.common.error

data class CommonPlayerWarning(
    override val message: String,
    override val cause: Throwable?
) : Exception("WARN: Message: $message", cause)
