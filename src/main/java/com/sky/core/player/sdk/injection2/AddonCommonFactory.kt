package com.sky.core.player.sdk.injection2

import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.data.DeviceContextArgs
import com.sky.core.player.sdk.util.SdkVersion
import okhttp3.OkHttpClient
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance


internal object AddonCommonFactory : (BindingDI<*>, DeviceContextArgs) -> DeviceContextImpl {

    override fun invoke(builder: BindingDI<*>, addons: DeviceContextArgs): DeviceContextImpl {
        val deviceContext = DeviceContextImpl(
            addons.activity,
            SdkVersion.get(),
            "11.0.0.0",
            "11.0.0.0",
            addons.config.applicationData.name,
            addons.config.applicationData.version,
            addons.config.applicationData.bundleId,
            addons.config.applicationData.buildId,
            "en_US", builder.instance<OkHttpClient>()
        )
        return deviceContext
    }
}
