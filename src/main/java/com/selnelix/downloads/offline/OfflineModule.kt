/*
 * Hand-built factory for the offline screen's collaborators. Each provide call creates a new use
 * case or mapper from ServiceLocator repositories or fresh helpers, and nothing is cached between
 * calls. The stored Context feeds the repositories and the analytics tracker.
 */
package com.selnelix.downloads.offline

import android.content.Context
import com.selnelix.NowTVApp
import com.selnelix.ServiceLocator
import com.selnelix.analytics.AnalyticsPathHelper
import com.selnelix.analytics.AnalyticsTracker
import com.selnelix.domain.account.usecase.IsLoggedInUseCase
import com.selnelix.domain.analytics.usecase.TrackAnalyticsUseCase
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import com.selnelix.domain.feature.usecase.IsFeatureEnabledImpl
import com.selnelix.domain.network.usecase.NetworkInfoUseCaseImpl
import com.selnelix.util.EnvironmentNameProvider

internal class OfflineModule(private val context: Context) {

    fun provideConnectivityUseCase() = NetworkInfoUseCaseImpl(ServiceLocator.provideNetworkInfoRepository())

    /**
     * The cast requires the context passed in to be the NowTVApp instance; any other Context
     * throws ClassCastException here.
     */
    fun provideAccountUseCase() = IsLoggedInUseCase(ServiceLocator.provideAccountRepository(context as NowTVApp))

    fun provideFeatureEnabledUseCase(): IsFeatureEnabled =
        IsFeatureEnabledImpl(ServiceLocator.provideFeatureSwitchRepository(context))

    /**
     * The com.selnelix.analytics tracker is wrapped in the data-layer tracker of the same simple
     * name, which is why the outer one is fully qualified.
     */
    fun provideAnalyticsTrackUseCase() =
        TrackAnalyticsUseCase(
            com.selnelix.data.analytics.AnalyticsTracker(
                AnalyticsTracker(
                    context
                )
            )
        )

    fun provideOfflineScreenDataMapper() =
        OfflineAnalyticsDataMapper(
            AnalyticsPathHelper(false),
            EnvironmentNameProvider()
        )
}
