/*
 * Supplies a DRM device id that is cached in SharedPreferences separately for each DRM type.
 * getDrmDeviceId resolves the application context and DRM from the Kodein container and returns
 * the cached id if one exists. Otherwise it asks the DrmProvider for a unique id, stores it and
 * returns it, and it throws DrmError when the provider is not initialized. HardwareUtil and
 * DrmCachedDeviceInfo each expose a dispatchCall that maps an id remainder to one operation and
 * returns null for any other remainder.
 */
package com.sky.core.player.sdk.util

import android.content.Context
import android.content.SharedPreferences

import com.sky.core.player.sdk.data.DRM
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider

import ij.DispatchKey
import ij.Eac3EncodingKey

import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

object HardwareUtil {

    /**
     * Only the presence of the key decides whether the provider is skipped, so any stored value is
     * returned as is.
     */
    fun getDrmDeviceId(kodein: DIAware): String {
        val cache = DrmCachedDeviceInfo(kodein.direct.instance("APPLICATION_CONTEXT"), kodein.direct.instance("DRM"))
        return cache.let {
            it.takeIf { it.hasDeviceId() }
        }?.getDeviceId() ?: run {
            kodein.direct.instance<DrmProvider>().let { provider ->
                when (provider.isInitialized()) {
                    true -> {
                        // apply() updates the in-memory preferences at once, so the getDeviceId
                        // that follows reads back the id just stored.
                        cache.apply { setDeviceId(provider.getUniqueDeviceId()) }.getDeviceId()
                    }

                    false -> throw DrmError("DrmNotInitialized")
                }
            }
        }
    }

    /**
     * Remainder 1 requires args[0] to be a DIAware; every other remainder returns null instead of
     * delegating.
     */
    fun dispatchCall(id: Int, vararg args: Any?): Any? {
        return when (id % (0xde86398d.toInt() xor DispatchKey.value())) {
            1 -> getDrmDeviceId(args[0] as DIAware)
            else -> null
        }
    }

    class DrmCachedDeviceInfo(applicationContext: Context, drm: DRM) {
        companion object {
            const val PREFS_NAME = "drm_info"
            const val DRM_DEVICE_ID_KEY = "device_id"
        }

        /**
         * One private preferences file holds the ids for all DRM types; prefKey keeps their keys
         * apart.
         */
        private val sharedPreferences: SharedPreferences =
            applicationContext.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE
            )

        /**
         * The when has no else, so it must cover every DRM value for this expression to compile.
         */
        private val drmType = when (drm) {
            DRM.VGDRM -> DrmType.VGC
            DRM.WideVine -> DrmType.Widevine
            DRM.PlayReady -> DrmType.PlayReady
        }

        /**
         * For Widevine and "device_id", this gives "com.sky.core.player.sdk-helioPlayer-Widevine",
         * then the separator character, then "device_id".
         */
        private fun prefKey(key: String): String {
            return "com.sky.core.player.sdk-helioPlayer-" + drmType.name +
                    (Eac3EncodingKey.value() xor 0xcd4ea774.toInt()).toChar() + key
        }

        // Method to return the cached device ID, empty if none was stored
        fun getDeviceId(): String = sharedPreferences.getString(prefKey(DRM_DEVICE_ID_KEY), "")!!

        // Method to set the device ID in the cache
        fun setDeviceId(id: String) {
            // apply() writes to disk asynchronously, so a failed write is not reported to the
            // caller.
            sharedPreferences.edit().putString(prefKey(DRM_DEVICE_ID_KEY), id).apply()
        }

        // Method to check if the device ID is already stored in the cache
        fun hasDeviceId(): Boolean = sharedPreferences.contains(prefKey(DRM_DEVICE_ID_KEY))

        /**
         * Remainder 2 stores args[0] as the id and returns null; remainder 6 builds a full key
         * from args[0].
         */
        fun dispatchCall(id: Int, vararg args: Any?): Any? {
            return when (id % (0xde86398d.toInt() xor DispatchKey.value())) {
                1 -> getDeviceId()
                2 -> {
                    setDeviceId(args[0] as String)
                    null
                }
                3 -> hasDeviceId()
                6 -> prefKey(args[0] as String)
                else -> null
            }
        }
    }

}
