/*
 * Builds a MediaTailor advert service for one playback request and returns it with a bootstrap URL
 * string. The non-null client data, the playback request and the app configuration's bootstrap
 * parameter go into a bootstrap parameters builder. The caller's factory turns the built
 * parameters into the service. The app configuration comes from the injected container at call
 * time, so it must be bound there first.
 */
package com.sky.core.player.sdk.addon.mediaTailor.provider

import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertService
import com.sky.core.player.sdk.addon.mediaTailor.MediaTailorAdvertServiceFactory
import com.sky.core.player.sdk.addon.mediaTailor.analytics.models.MediaTailorServiceProviderData
import com.sky.core.player.sdk.addon.mediaTailor.bootstrap.NOWMTBootstrapParametersBuilder
import com.sky.core.player.sdk.addon.AppConfiguration
import com.sky.core.player.addon.common.ads.MediaItem
import ij.DependencyContainer
import com.sky.core.player.addon.common.playback.PlaybackRequest
import ij.SdkConfiguration
import com.sky.core.player.addon.common.data.ClientData
import org.kodein.di.instance

/**
 * Creates the MediaTailor advert service together with the bootstrap URL.
 */
public class MTServiceProviderImpl(
    @JvmField public val configuration: SdkConfiguration,
    @JvmField public val injector: DependencyContainer
) : MediaTailorServiceProvider {

    /**
     * Either throws or returns a non-null result, despite the nullable return type.
     */
    public override suspend fun getServiceAndBootstrapUrl(
        clientData: ClientData?,
        clientAssetData: MediaItem?,
        response: PlaybackRequest,
        isOffline: Boolean,
        isPrecacheEnable: Boolean,
        factory: MediaTailorAdvertServiceFactory
    ): MediaTailorServiceProviderData? {
        // Missing client data fails before any dependency lookup or service creation.
        if (clientData == null) {
            throw IllegalStateException("Client data was not provided to MediaTailor")
        }
        // The delegate resolves the binding on first access, when the builder arguments read it,
        // so a missing binding fails there.
        val appConfiguration by injector.instance<AppConfiguration>()
        // the host part of the bootstrap URL resolves to null here
        val bootstrapUrl = "https://" + null
        // The builder's two middle arguments are passed as null, and isOffline goes straight to
        // the factory with the built parameters.
        val service: MediaTailorAdvertService = factory.createService(
            NOWMTBootstrapParametersBuilder(clientData, response, null, null, appConfiguration.bootstrapParameter).build(),
            isOffline
        )
        // The service and the URL are returned together in one data object.
        return MediaTailorServiceProviderData(service, bootstrapUrl)
    }
}
