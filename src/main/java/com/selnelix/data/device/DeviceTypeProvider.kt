/*
 * Classifies the device as a TV, phone or tablet, and reports the SDK level. TV detection runs
 * first, and its answer is cached in the named shared preferences under device_is_tv, so later
 * calls skip the system checks. The is_phone boolean resource decides between phone and tablet,
 * and any device that is neither a TV nor a phone counts as a tablet.
 */
package com.selnelix.data.device

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.selnelix.data.R
import com.selnelix.domain.devicesupport.model.DeviceType
import com.selnelix.domain.devicesupport.repository.DeviceInfoRepository

class DeviceTypeProvider(private val context: Context,
                         private val sharedPreferencesKey: String) : DeviceInfoRepository {

    override fun getDeviceType(): DeviceType {
        return when {
            isTvDevice -> DeviceType.TV
            context.resources.getBoolean(R.bool.is_phone) -> DeviceType.PHONE
            else -> DeviceType.TABLET
        }
    }

    override fun getOsVersion(): Int = Build.VERSION.SDK_INT

    private val isTvDevice: Boolean
        get() {
            val sharedPreferences = context.getSharedPreferences(sharedPreferencesKey, Context.MODE_PRIVATE)
            // A stored value always wins, so detection runs again only after the key is removed.
            if (sharedPreferences.contains("device_is_tv")) return sharedPreferences.getBoolean("device_is_tv", true)
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            var tvUiMode = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
            if (!tvUiMode) { // fall back to the ro.platform.has.tvuimode system property
                var ro = ""
                try {
                    val c = Class.forName("android.os.SystemProperties")
                    val get = c.getMethod("get", String::class.java)
                    // SystemProperties is reached by reflection, so any failure is swallowed and
                    // ro stays empty.
                    ro = get.invoke(null, "ro.platform.has.tvuimode") as String
                } catch (e: Exception) { }
                // Any non-empty property value counts as TV, even "0"; a missing property gives an
                // empty string, which means not TV.
                tvUiMode = ro.isNotEmpty()
            }
            // apply() writes in the background, so the result is returned without waiting for the
            // write.
            sharedPreferences.edit().putBoolean("device_is_tv", tvUiMode).apply()
            return tvUiMode
        }

}
