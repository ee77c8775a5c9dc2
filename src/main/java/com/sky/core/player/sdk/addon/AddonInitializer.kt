/*
 * Registers the Adobe media addon when the supplied factory configuration carries an Adobe media
 * configuration, and otherwise does nothing. init and callInit both go through runInit, which
 * chooses its case from the opcode modulo a divisor derived from DispatchKeys.key().
 */
package com.sky.core.player.sdk.addon

import com.adobe.marketing.mobile.InvalidInitException
import com.sky.core.player.sdk.addon.adobe.AdobeMediaAddon
import ij.DispatchKeys

object AddonInitializer {

    @Throws(InvalidInitException::class)
    fun init(addonFactoryConfiguration: AddonFactoryConfiguration) {
        runInit(67222, addonFactoryConfiguration)
    }

    // Each opcode is reduced to its case number by the dispatch key.
    @Throws(InvalidInitException::class)
    private fun runInit(opcode: Int, vararg args: Any?): Any? {
        return when (opcode % (0xde86398d.toInt() xor DispatchKeys.key())) {
            1 -> {
                val config = args[0] as AddonFactoryConfiguration
                // A null Adobe media configuration skips registration without an error.
                if (config.adobeMediaConfiguration != null) {
                    AdobeMediaAddon.register()
                }
                null
            }
            else -> null
        }
    }

    @Throws(InvalidInitException::class)
    fun callInit(opcode: Int, vararg args: Any?): Any? {
        return runInit(opcode, *args)
    }
}
