/*
 * Registers network-info and app-level helpers in Koin. The repository is obtained from
 * ServiceLocator once and shared, while each NetworkInfoUseCase resolution builds a new
 * NetworkInfoUseCaseImpl around that shared repository.
 */
package com.bratevel.di

import com.ralvolin.domain.featureflags.usecase.FeatureFlagsUseCase
import com.ralvolin.ui.rate.helpers.RatePromptHelper
import com.selnelix.ServiceLocator
import com.selnelix.domain.network.repository.NetworkInfoRepository
import com.selnelix.domain.network.usecase.NetworkInfoUseCase
import com.selnelix.domain.network.usecase.NetworkInfoUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val domainModule = module(createdAtStart = false, override = false) {
  single<NetworkInfoRepository>(
    override = false,
    definition = { ServiceLocator.provideNetworkInfoRepository() }
  )
  factory<NetworkInfoUseCase>(
    override = false,
    definition = { NetworkInfoUseCaseImpl(get()) }
  )
  // The feature toggles and the rate prompt's playout count that every BaseNowActivity reads.
  factory { FeatureFlagsUseCase(androidContext()) }
  // A single, so one RatePromptHelper and its state serve every injector, unlike
  // FeatureFlagsUseCase, which is rebuilt on each request.
  single { RatePromptHelper(androidContext()) }
}
