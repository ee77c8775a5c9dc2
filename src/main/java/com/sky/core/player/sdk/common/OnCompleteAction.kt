/*
 * Adapter that runs a no-argument block as a completion callback, ignoring the value.
 */
package com.sky.core.player.sdk.common

internal class OnCompleteAction(private val block: () -> Unit) : (Any) -> Unit {
    override fun invoke(p1: Any) = block.invoke()
}
