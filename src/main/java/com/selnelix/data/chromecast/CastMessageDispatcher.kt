/*
 * Sends each incoming Cast custom message to every registered callback, and getInstance gives one
 * shared dispatcher for the whole process.
 */
package com.selnelix.data.chromecast

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import timber.log.Timber
class CastMessageDispatcher : CastMessageListenerRegistry {
    /**
     * A set, so adding the same callback twice registers it only once.
     */
    private val listeners = mutableSetOf<Cast.MessageReceivedCallback>()

    override fun addListener(newListener: Cast.MessageReceivedCallback) {
        listeners.add(newListener)
    }

    fun removeListener(listener: Cast.MessageReceivedCallback) {
        listeners.remove(listener)
    }

    /**
     * Logs the raw message, then gives each listener the same device, namespace and message.
     */
    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        Timber.d("custom message onMessageReceived $message")
        listeners.forEach {
            it.onMessageReceived(castDevice, namespace, message)
        }
    }

    companion object {
        @Volatile
        private var instance: CastMessageDispatcher? = null

        /**
         * On the first call this creates the instance under the lock, and later calls return that
         * same object, so the result is never null.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): CastMessageDispatcher? {
            if (instance == null) {
                instance = CastMessageDispatcher()
            }
            return instance
        }
    }
}
