package com.sky.core.player.sdk.injection2

import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.data.DeviceContextArgs
import com.sky.core.player.sdk.util.SdkVersion
import okhttp3.OkHttpClient
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Creates a [DeviceContextImpl] from the given [DeviceContextArgs].
 */

internal object AddonCommonFactory : (org.kodein.di.a.b_2<*>, DeviceContextArgs) -> DeviceContextImpl {

    /**
     * Client name, id, type and variant come from addons.configuration.clientDetails. The two
     * version strings and the locale are fixed literals and never vary per call.
     */
    override fun invoke(builder: org.kodein.di.a.b_2<*>, addons: DeviceContextArgs): DeviceContextImpl {
        // The OkHttpClient comes from the builder with a null tag, not from DeviceContextArgs.
        val deviceContext = DeviceContextImpl(
            addons.activity,
            SdkVersion.get(),
            "11.0.0.0",
            "11.0.0.0",
            addons.configuration.clientDetails.name,
            addons.configuration.clientDetails.id,
            addons.configuration.clientDetails.type,
            addons.configuration.clientDetails.variant,
            "en_US", (builder as org.kodein.di.r).a().a(
                typeToken(OkHttpClientTypeReference().superType) as TypeToken<OkHttpClient>,
                null
            )
        )
        return deviceContext
    }
}
