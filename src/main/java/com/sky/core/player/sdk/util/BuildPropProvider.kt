package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BuildPropProvider {
    fun getId(): String
    fun getDevice(): String
    fun getProduct(): String
    fun getCodename(): String
    fun getModel(): String
    fun getVersion(): String
    fun getManufacturer(): String
    fun getFingerPrint(): String
}
