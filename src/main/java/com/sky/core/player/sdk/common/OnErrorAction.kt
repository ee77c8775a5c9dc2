/*
 * Adapter that runs a no-argument block as an error callback, ignoring the throwable.
 */
package com.sky.core.player.sdk.common

internal class OnErrorAction(private val block: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = block.invoke()
}
