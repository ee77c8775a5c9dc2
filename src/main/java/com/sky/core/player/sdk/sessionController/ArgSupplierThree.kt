/*
 * Returns the argument given at construction, typed as Any, each time it is invoked.
 */
package com.sky.core.player.sdk.sessionController

internal class ArgSupplierThree(
    private val arg: Any,
) : () -> Any {

    override fun invoke(): Any = arg
}
