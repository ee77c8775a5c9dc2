/*
 * A source of display changes that notifies the one OnDisplayChange handler given to setup.
 */
package com.sky.core.player.sdk.addon.externalDisplay

interface ExternalDisplayListener {
    fun startListening()
    fun setup(listener : OnDisplayChange)
    fun stopListening()

    interface OnDisplayChange{
        fun onDisplayChanged()
    }
}
