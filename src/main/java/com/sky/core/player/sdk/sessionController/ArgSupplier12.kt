/*
 * A no-argument function that returns the captured arg on every call.
 */
package com.sky.core.player.sdk.sessionController

internal class ArgSupplier12(private val arg: Any) : () -> Any by { arg }
