/*
 * Reads Android system properties through a reflectively found SystemProperties.get, which the
 * companion resolves once and every get call reuses.
 */
package com.sky.core.player.sdk.util

import android.annotation.SuppressLint
import java.lang.reflect.Method

internal class SystemPropertiesProviderImpl : SystemPropertiesProvider {

    /**
     * Returns an empty string when the method was not found or the call does not return a String.
     */
    override fun get(key: String): String = getMethod?.invoke(null, key) as? String ?: ""

    companion object {
        @Deprecated("")
        val getMethod: Method? = findGetMethod()

        // Looks up android.os.SystemProperties.get(String) by reflection; null when it is not available.
        @SuppressLint("PrivateApi")
        private fun findGetMethod(): Method? {
            return try {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java)
            } catch (t: Throwable) {
                null
            }
        }
    }
}
