package com.selnelix.cast

import com.google.android.gms.cast.Cast

/**
 * Registers and unregisters listeners for incoming cast messages.
 */
interface CastMessageChannel {
    /**
     * Pass the same instance later to removeMessageReceivedCallback so registration and removal
     * stay paired.
     */
    fun addMessageReceivedCallback(callback: Cast.MessageReceivedCallback)

    fun removeMessageReceivedCallback(callback: Cast.MessageReceivedCallback)
}
