/*
 * Reads a raw Android resource, looked up by name in the app package, into one string, and returns
 * null when it cannot be found or read.
 */
package com.sky.core.player.addon.common.util2

import android.content.res.Resources

import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Class reads raw resources
 *
 * @property deviceContext provides Android context
 */
class RawResourceReader(deviceContext: DeviceContext) : ResourceReader {
    /**
     * The cast throws ClassCastException at construction if the DeviceContext is not a
     * DeviceContextImpl.
     */
    private val context = (deviceContext as DeviceContextImpl).context

    override fun readResourceText(name: String, extension: String): String? {
        return try {
            // An unknown name gives id 0, so openRawResource throws NotFoundException, which is
            // caught below.
            val id = context.resources.getIdentifier(name, "raw", context.packageName)
            val inputStream = context.resources.openRawResource(id)

            val reader = BufferedReader(InputStreamReader(inputStream))
            var line = reader.readLine()
            val builder = StringBuilder()
            while (line != null) {
                // Line breaks are dropped, so lines "a" and "b" come back as "ab".
                builder.append(line)
                line = reader.readLine()
            }
            reader.close()
            return builder.toString()
        } catch (e: IOException) {
            null
        } catch (e: Resources.NotFoundException) {
            null
        }
    }
}
