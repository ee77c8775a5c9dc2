/*
 * Builds the list of colour spaces the default display can show. SDR is always in the list, and
 * HDR10 or Dolby Vision are added from the display's reported HDR types unless a Fire TV system
 * property forces SDR. The getter recomputes on every access, querying DisplayManagerCompat and
 * the property again. It returns a list with duplicates removed, ordered by each colour space's
 * priority.
 */
package com.sky.core.player.sdk.util

import android.content.Context
import android.os.Build
import android.view.Display
import androidx.core.hardware.display.DisplayManagerCompat
import com.sky.core.player.sdk.common.SupportedColorSpace

/**
 * A basic implementation allowing distinct "Builders" to provide [SupportedColorSpace]s without sacrificing management logic.
 * */
internal abstract class AbstractHardwareCapabilities(
    private val context: Context,
    private val displayManager: DisplayManagerCompat,
    private val systemPropertiesProvider: SystemPropertiesProvider
) : HardwareCapabilities {

    override val hardwareSupportedColorSpaces: List<SupportedColorSpace>
        get() {
            val supportedColorSpaces = mutableListOf<SupportedColorSpace>().apply {
                add(SupportedColorSpace.SDR) // SDR is the default
            }

            // HdrCapabilities needs API 24 (N). Below that level, or when HDR is forced off, the
            // result is just SDR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isHdmiHdrDisabled()) {
                // If there is no default display, the elvis adds an empty list, so SDR stays the
                // only entry.
                supportedColorSpaces += getDisplay()?.run {
                    hdrCapabilities.supportedHdrTypes.map { hdrType ->
                        when (hdrType) {
                            // HDR10 and HDR10+ both map to HDR_10, and any other type falls back
                            // to SDR. For example, [HDR10, HDR10_PLUS, DOLBY_VISION] gives
                            // [HDR_10, HDR_10, DOLBY_VISION].
                            Display.HdrCapabilities.HDR_TYPE_HDR10, Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> SupportedColorSpace.HDR_10
                            Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> SupportedColorSpace.DOLBY_VISION
                            else -> SupportedColorSpace.SDR
                        }
                    }
                } ?: listOf()
            }

            // distinct() folds that example, plus the default SDR, into three entries, which are
            // then sorted in ascending priority.
            return supportedColorSpaces
                .distinct()
                .sortedBy { colorSpace -> colorSpace.priority }
        }


    private fun getDisplay(): Display? {
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY)
    }

    /**
     * Only Fire TV devices are checked, and the property must equal "forcedsdr" exactly.
     */
    private fun isHdmiHdrDisabled(): Boolean {
        return isDeviceFireTV(context) && systemPropertiesProvider[HDMI_HDR_ENABLED_PROPERTY] == HDMI_HDR_DISABLED
    }

    companion object {
        // Force SDR Mode on Amazon Fire TV devices
        const val HDMI_HDR_ENABLED_PROPERTY = "persist.sys.hdmi.hdr.enable"
        const val HDMI_HDR_DISABLED = "forcedsdr"
    }
}
