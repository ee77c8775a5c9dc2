/*
 * Resolves the DRM device ID. It first looks in a private preferences cache keyed by proposition,
 * and only on a miss asks the injected DrmProvider, then stores its answer.
 */
package com.sky.core.player.sdk.util

import android.content.Context
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.data.PropositionType
import com.sky.core.player.sdk.drm.DrmProvider
import com.sky.core.player.sdk.exception.DrmError
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

@Suppress("UNCHECKED_CAST")
object DrmDeviceIdProvider {
    internal fun getDrmDeviceId(kodein: DIAware): String {
        val applicationContext: Context = kodein.direct.instance("APPLICATION_CONTEXT")
        val proposition: PropositionType = kodein.direct.instance("PROPOSITION")
        val store = DeviceIdStore(applicationContext, proposition)
        // A stored value counts as cached even when it is empty, since only the presence of the
        // key is checked.
        val cachedDeviceId = store.takeIf { it.hasDeviceId() }?.deviceId
        if (cachedDeviceId != null) {
            return cachedDeviceId
        }

        val drmProvider: DrmProvider = kodein.direct.instance()
        // An uninitialised provider has no ID to offer, so with nothing cached the call fails with
        // DrmError rather than returning a placeholder.
        when (drmProvider.isInitialised) {
            true -> {
                store.deviceId = drmProvider.deviceId
                return store.deviceId
            }
            false -> throw DrmError("DrmNotInitialized")
        }
    }

    private class DeviceIdStore(applicationContext: Context, proposition: PropositionType) {
        private val prefs = applicationContext.getSharedPreferences("drm_info", Context.MODE_PRIVATE)

        /**
         * Nowtv maps to VGC and Peacock maps to Widevine, so each proposition keeps its own cached
         * ID.
         */
        private val drmSystem = when (proposition) {
            PropositionType.Nowtv -> DrmType.VGC
            PropositionType.Peacock -> DrmType.Widevine
        }

        fun hasDeviceId(): Boolean {
            return prefs.contains(buildKey(DEVICE_ID_KEY))
        }

        /**
         * apply updates the in-memory preferences at once, so reading the ID right after setting
         * it returns the new value.
         */
        var deviceId: String
            get() = prefs.getString(buildKey(DEVICE_ID_KEY), "")!!
            set(id) {
                prefs.edit()
                    .putString(buildKey(DEVICE_ID_KEY), id)
                    .apply()
            }

        /**
         * For Peacock this gives the key
         * com.sky.core.player.sdk-nexplayerVgdrm-Widevine-device_id.
         */
        private fun buildKey(key: String) = "$NEXPLAYER_VGDRM_DEFAULT_PREFS-${drmSystem.name}-$key"

        companion object {
            private const val DEVICE_ID_KEY = "device_id"
            private const val NEXPLAYER_VGDRM_DEFAULT_PREFS = "com.sky.core.player.sdk-nexplayerVgdrm"
        }
    }
}
