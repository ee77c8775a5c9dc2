/*
 * Supplies the current remote media client, which may be null, and adds or removes media
 * callbacks.
 */
package com.selnelix.data.chromecast

import com.google.android.gms.cast.framework.media.RemoteMediaClient

interface RemoteMediaClientProvider {
    fun addCallback(callback: RemoteMediaClient.Callback?)
    fun getRemoteMediaClient(): RemoteMediaClient?
    fun removeCallback(callback: RemoteMediaClient.Callback?)
}
