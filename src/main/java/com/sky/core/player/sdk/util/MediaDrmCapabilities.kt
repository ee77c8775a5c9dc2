/*
 * Reads the DRM security level and the current and maximum HDCP levels from a MediaDrm and turns
 * them into strings or HdcpLevel values. Each getter queries MediaDrm again on every access, since
 * nothing is cached. From API 28 (P) on, HDCP comes from integer properties looked up in a map
 * chosen by API level, and earlier versions parse string properties. Failures are logged and give
 * an empty string or HDCP_LEVEL_UNKNOWN instead of throwing.
 */
package com.sky.core.player.sdk.util

import android.media.MediaDrm
import android.os.Build
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.logging.CvsdkLog

@Instrumented
class MediaDrmCapabilities internal constructor(
    private val mediaDrm: MediaDrm,
    private val sdkChecker: SdkChecker,
) {
    private val log = javaClass.simpleName

    /**
     * Any exception is swallowed and returned as EMPTY_MEDIA_DRM_PROP, so callers cannot tell a
     * failed read from an empty value.
     */
    private fun getPropertyFromMediaDrm(property: String): String {
        return try {
            mediaDrm.getPropertyString(property)
        } catch (exception: Exception) {
            CvsdkLog.e(log) { "Fail trying to get property $property from MediaDrm" }
            EMPTY_MEDIA_DRM_PROP
        }
    }

    private val hdcpListApi27OrLess = listOf(
        HdcpLevel.HDCP_V1,
        HdcpLevel.HDCP_V2,
        HdcpLevel.HDCP_V2_1,
        HdcpLevel.HDCP_V2_2,
    )

    /**
     * "Disconnected" maps to HDCP_NO_DIGITAL_OUTPUT, and a string matching a listed level's
     * hwValue maps to that level. Any other string maps to HDCP_LEVEL_UNKNOWN.
     */
    private fun obtainHdcpApi27AndLess(result: String): HdcpLevel {
        return if (result == "Disconnected") HdcpLevel.HDCP_NO_DIGITAL_OUTPUT
        else hdcpListApi27OrLess.find { it.hwValue == result }
            ?: HdcpLevel.HDCP_LEVEL_UNKNOWN
    }

    private val hdcpMapApi28 = mapOf(
        MediaDrm.HDCP_LEVEL_UNKNOWN to HdcpLevel.HDCP_LEVEL_UNKNOWN,
        MediaDrm.HDCP_NONE to HdcpLevel.HDCP_NONE,
        MediaDrm.HDCP_V1 to HdcpLevel.HDCP_V1,
        MediaDrm.HDCP_V2 to HdcpLevel.HDCP_V2,
        MediaDrm.HDCP_V2_1 to HdcpLevel.HDCP_V2_1,
        MediaDrm.HDCP_V2_2 to HdcpLevel.HDCP_V2_2,
        MediaDrm.HDCP_NO_DIGITAL_OUTPUT to HdcpLevel.HDCP_NO_DIGITAL_OUTPUT,
    )

    /**
     * This must stay below hdcpMapApi28, because initializers run in order and createApi29Map
     * copies that map.
     */
    private val hdcpMapApi29 = createApi29Map()

    private fun createApi29Map(): Map<Int, HdcpLevel> = buildMap {
        putAll(hdcpMapApi28)
        put(MediaDrm.HDCP_V2_3, HdcpLevel.HDCP_V2_3)
    }

    /**
     * The api call runs inside the try, so a throwing read yields HDCP_LEVEL_UNKNOWN. HDCP_V2_3 is
     * recognised only on API 29 (Q) and later, and any unmapped code also becomes unknown.
     */
    private fun obtainHdcpCode(api: () -> Int): HdcpLevel = try {
        val hdcpOrValue = api()
        if (sdkChecker.isAboveOrEquals(Build.VERSION_CODES.Q)) {
            hdcpMapApi29[hdcpOrValue] ?: HdcpLevel.HDCP_LEVEL_UNKNOWN
        } else {
            hdcpMapApi28[hdcpOrValue] ?: HdcpLevel.HDCP_LEVEL_UNKNOWN
        }
    } catch (exception: Exception) {
        CvsdkLog.e(log) { "Fail trying to get property from MediaDrm returning HDCP_LEVEL_UNKNOWN" }
        HdcpLevel.HDCP_LEVEL_UNKNOWN
    }

    val hardwareDrmSecurityLevel
        get() = getPropertyFromMediaDrm("securityLevel")

    val hardwareHDCPLevel: HdcpLevel
        get() = if (sdkChecker.isAboveOrEquals(Build.VERSION_CODES.P)) {
            obtainHdcpCode {
                @Suppress("DEPRECATION")
                mediaDrm.connectedHdcpLevel
            }
        } else {
            obtainHdcpApi27AndLess(getPropertyFromMediaDrm("hdcpLevel"))
        }

    val hardwareMaxHDCPLevel: HdcpLevel
        get() = if (sdkChecker.isAboveOrEquals(Build.VERSION_CODES.P)) {
            obtainHdcpCode {
                @Suppress("DEPRECATION")
                mediaDrm.maxHdcpLevel
            }
        } else {
            obtainHdcpApi27AndLess(getPropertyFromMediaDrm("maxHdcpLevel"))
        }

    companion object {
        /**
         * TestOverrides.DrmSecurityLevel.L1 reuses this value as its hwValue.
         */
        const val WIDEVINE_L1 = "L1"
        const val EMPTY_MEDIA_DRM_PROP = ""
    }
}
