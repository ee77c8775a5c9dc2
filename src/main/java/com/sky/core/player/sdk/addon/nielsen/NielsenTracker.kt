/*
 * Forwards session calls to one AppSdk client built from the configuration map, and starts
 * activity lifecycle tracking when constructed. Each metadata map is converted to a JSONObject
 * before the call. endSession ends the client and then closes it.
 */
package com.sky.core.player.sdk.addon.nielsen

import android.app.Application
import android.content.Context
import com.nielsen.app.sdk.AppSdk
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import org.json.JSONObject

internal class NielsenTracker(
    appConfiguration: Map<String, String>,
    deviceContext: DeviceContext
) : NielsenSessionTracker {

    private var context : Context? = null
    private var nielsenClient: AppSdk
    private var lifecycleTracker: ActivityLifecycleTracker

    init {
        // Construction throws ClassCastException if deviceContext is not a DeviceContextImpl or if
        // its application context is not an Application.
        context = ( deviceContext as DeviceContextImpl).context.applicationContext
        val json = JSONObject(appConfiguration)
        nielsenClient = AppSdk(context, json, null)
        val application = context as Application
        lifecycleTracker = ActivityLifecycleTracker(application)
        lifecycleTracker.startTracking()
    }

    override fun stop() {
        nielsenClient.stop()
    }

    override fun updatePlayhead(playheadSeconds: Long) {
        nielsenClient.setPlayheadPosition(playheadSeconds)
    }

    override fun play(contentInfo: Map<String, String?>) {
        nielsenClient.play( JSONObject( contentInfo ) )
    }

    override fun endSession() {
        nielsenClient.end()
        nielsenClient.close()
    }

    override fun loadMetadata(metadata: Map<String, String?>) {
        nielsenClient.loadMetadata( JSONObject( metadata ) )
    }
}
