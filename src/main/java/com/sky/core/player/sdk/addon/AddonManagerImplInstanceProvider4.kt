/*
 * Returns the exact value given at construction, null included, each time it is called.
 */
package com.sky.core.player.sdk.addon

class AddonManagerImplInstanceProvider4(private val arg: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return arg
    }
}
