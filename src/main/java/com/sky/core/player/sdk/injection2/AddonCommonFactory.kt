/*
 * Builds the DeviceContextImpl handed to addons: the activity and application data come from the
 * DeviceContextArgs, the SDK version from SdkVersion, the OkHttpClient from the binding's DI, and
 * the remaining values are fixed literals.
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.sdk.data.DeviceContextArgs
import com.sky.core.player.sdk.util.SdkVersion
import okhttp3.OkHttpClient
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance


internal object AddonCommonFactory : (BindingDI<*>, DeviceContextArgs) -> DeviceContextImpl {

    override fun invoke(builder: BindingDI<*>, args: DeviceContextArgs): DeviceContextImpl {
        // Arguments are positional, so their order must match the DeviceContextImpl constructor's
        // parameters.
        return DeviceContextImpl(
            args.activity,
            SdkVersion.get(),
            "11.0.0.0",
            "11.0.0.0",
            args.config.applicationData.name,
            args.config.applicationData.version,
            args.config.applicationData.bundleId,
            args.config.applicationData.buildId,
            "en_US", builder.instance<OkHttpClient>()
        )
    }
}
