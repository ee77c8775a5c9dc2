/*
 * Builds the startup dependencies anew on every call, with no caching. It provides the default
 * intent parser and a deep link manager over a new handler factory. It also provides the device
 * support use case, fed by the device info repository for the held context and a deprecated OS
 * checker.
 */
package com.selnelix.startup

import android.content.Context
import com.selnelix.ServiceLocator
import com.selnelix.deeplink.DeepLinkHandlerFactory
import com.selnelix.deeplink.DeepLinkManager
import com.selnelix.domain.devicesupport.usecase.DeviceSupportUseCase
import com.selnelix.util.DeprecatedOsChecker

internal class StartUpModule(private val context: Context) {

    fun provideIntentParser(): IntentParser =
        DefaultIntentParser()

    fun provideDeepLinkUrlManager(): DeepLinkManager =
        DeepLinkManager(createDeepLinkDataSource())

    private fun createDeepLinkDataSource(): DeepLinkHandlerFactory =
        DeepLinkHandlerFactory()

    fun provideCheckDeviceSupportedUseCase(): DeviceSupportUseCase =
        DeviceSupportUseCase(
            ServiceLocator.provideDeviceInfoRepository(context),
            DeprecatedOsChecker()
        )
}
