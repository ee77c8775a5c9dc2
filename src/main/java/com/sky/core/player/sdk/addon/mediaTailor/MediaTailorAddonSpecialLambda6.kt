/*
 * Wraps one value as a no-argument function that returns that same value on every call.
 */
package com.sky.core.player.sdk.addon.mediaTailor

private class MediaTailorAddonSpecialLambda6(val arg: Any) : () -> Any {
    override fun invoke(): Any = this.arg
}
