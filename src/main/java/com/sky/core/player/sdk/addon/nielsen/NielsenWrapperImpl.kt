/*
 * Adapts the Nielsen AppSdk to NielsenWrapper. Each map argument is turned into a JSONObject and
 * the call is forwarded to the SDK. Building an instance creates the SDK from the app
 * configuration and registers foreground and background reporting.
 */
package com.sky.core.player.sdk.addon.nielsen

import android.app.Application
import com.nielsen.app.sdk.AppSdk
import com.sky.core.player.addon.common.DeviceContext
import org.json.JSONObject

class NielsenWrapperImpl(appConfiguration: Map<String, String>, deviceContext: DeviceContext) : NielsenWrapper {

    private val context = deviceContext.context.applicationContext

    private val nielsenAppSdk = AppSdk(context, JSONObject(appConfiguration),  null)
    private val bgFgDetectionUtil = run {
        // This cast throws ClassCastException if the application context is not an Application.
        val app = context as Application

        return@run NielsenSdkBgFgDetectionUtil(app)
    }

    /**
     * Runs after the fields above, so the reporting callback is registered only once the SDK
     * exists.
     */
    init {
        bgFgDetectionUtil.handleSdkLifecycleEvents()
    }

    override fun play(contentInfo: Map<String, String>) = nielsenAppSdk.play(JSONObject(contentInfo))

    override fun stop() = nielsenAppSdk.stop()

    override fun end() {
        nielsenAppSdk.end()
        nielsenAppSdk.close()
    }

    override fun loadMetadata(metadata: Map<String, String>) = nielsenAppSdk.loadMetadata(JSONObject(metadata))

    override fun setPlayheadPosition(playheadPosition: Long) = nielsenAppSdk.setPlayheadPosition(playheadPosition)

    override fun sendID3(tag: String) = nielsenAppSdk.sendID3(tag)

    override fun updateOTT(ottInfo: Map<String, String>) = nielsenAppSdk.updateOTT(JSONObject(ottInfo))
}
