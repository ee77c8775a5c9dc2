/*
 * Models one ad verification entry decoded with kotlinx.serialization and converts its JavaScript
 * resources into the common ads layer's verification extension; that converted value is built once
 * at construction and is not serialized.
 */
package com.sky.core.player.sdk.addon.mediaTailor.analytics.models

import com.sky.core.player.addon.common.ads.AdInfo
import com.sky.core.player.addon.common.ads.Extension
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class AdVerification(
    val vendor: String,
    val javascriptResource: List<JavaScriptResource>? = null,
    val verificationParameters: String? = null,
    val executableResource: List<ExecutableResource>? = null,
    val trackingEvents: List<TrackingEvent>? = null,
) {
    /**
     * Null when javascriptResource is null, while an empty list still yields an extension holding
     * an empty list; two resources give two AdInfo entries sharing this vendor and
     * verificationParameters.
     */
    @Transient
    val verificationList = javascriptResource?.map {
        // Fully qualified because the nested JavaScriptResource below shadows the common ads type.
        com.sky.core.player.addon.common.ads.JavaScriptResource(
            jsUrl = it.uri,
            apiFramework = it.apiFramework,
            browserOptional = it.browserOptional,
        )
    }?.map { info ->
        AdInfo(vendor, info, verificationParameters)
    }?.let {
        Extension.AdVerificationExtension(it.toMutableList())
    }

    @Serializable
    data class JavaScriptResource(
        val apiFramework: String? = null,
        val browserOptional: Boolean = false,
        val uri: String? = null,
    )

    /**
     * Decoded for completeness; verificationList reads only JavaScript resources.
     */
    @Serializable
    data class ExecutableResource(
        val apiFramework: String? = null,
        val type: String? = null,
        val uri: String? = null,
    )

    @Serializable
    data class TrackingEvent(
        val event: String? = null,
        val uri: String? = null,
    )
}
