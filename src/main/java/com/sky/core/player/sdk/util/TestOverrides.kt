package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class TestOverrides {

    @Instrumented
    enum class DrmSecurityLevel(val hwValue: String) {
        L1(MediaDrmCapabilities.WIDEVINE_L1),
        L2("L2"),
        L3("L3"),
    }

    // Override DRM Security Level for testing purposes, default is null
    var drmSecurityLevel:DrmSecurityLevel? = null

    // Override max HDCPLevel for testing purposes, default is null
    var maxHdcpLevel: HdcpLevel? = null

    companion object {
        /**
         * One shared instance, so any override set on it applies across the whole process.
         */
        val instance = TestOverrides()
    }
}
