/*
 * A Cast message callback that also accepts more callbacks to notify.
 */
package com.selnelix.data.chromecast

import com.google.android.gms.cast.Cast

interface CastMessageListenerRegistry : Cast.MessageReceivedCallback {
    fun addListener(newListener: Cast.MessageReceivedCallback)
}
