package com.bratevel.di

import com.selnelix.ServiceLocator
import com.selnelix.domain.network.repository.NetworkInfoRepository
import com.selnelix.domain.network.usecase.NetworkInfoUseCase
import com.selnelix.domain.network.usecase.NetworkInfoUseCaseImpl
import org.koin.dsl.module

val domainModule = module(createdAtStart = false) {
  single<NetworkInfoRepository>(
    definition = { ServiceLocator.provideSessionStore() }
  )
  // A new use case is built on each request; get() resolves the single NetworkInfoRepository
  // above.
  factory<NetworkInfoUseCase>(
    definition = { NetworkInfoUseCaseImpl(get()) }
  )
}
