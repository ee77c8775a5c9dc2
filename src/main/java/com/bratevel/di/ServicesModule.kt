/*
 * Binds player, download, analytics and watchlist services in Koin. Several definitions take
 * collaborators from static holders (PdpPlayerComponents, BitrateProviderFactory) rather than from
 * the container, so those objects live outside Koin's scoping. Watchlist wiring feeds the shared
 * WatchlistAssetAdder and WatchlistStateObservables singles into each new
 * AddToWatchListInteractor.
 */
package com.bratevel.di

import android.content.Context
import com.selnelix.datalayer.watchlist.ReadableMapToAddToWatchListException
import com.selnelix.datalayer.watchlist.UuidRetriever
import com.selnelix.datalayer.watchlist.AddToWatchList
import com.selnelix.domain.account.repository.AccountRepository
import com.selnelix.domain.addToWatchlist.operation.WatchlistAssetAdder
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListInteractor
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListUseCase
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateObservables
import com.selnelix.domain.addToWatchlist.entity.WatchlistStateSubjects
import com.selnelix.downloads.bitrate.BitratePreference
import com.selnelix.downloads.bitrate.BitrateProvider
import com.selnelix.downloads.bitrate.BitrateProviderFactory
import com.selnelix.downloads.bitrate.BitrateProviderImpl
import com.selnelix.callbacks.PdpAnalytics
import com.selnelix.pdp.convert.DownloadAssetMetadataConverter
import com.selnelix.player.convert.ProgrammeToVideoMetaDataConverter
import com.selnelix.react.ConfigProvider
import com.selnelix.util.PdpPlayerComponents
import com.selnelix.util.TimeThrottle
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.dsl.module

val servicesModule = module(createdAtStart = false, override = false) {
  factory<ProgrammeToVideoMetaDataConverter>(override = false) {
    val colorPaletteConverter = PdpPlayerComponents.playerColorPaletteConverter
    val hdStreamFormatConverter = PdpPlayerComponents.hdStreamFormatConverter

    ProgrammeToVideoMetaDataConverter(colorPaletteConverter, hdStreamFormatConverter)
  }

  // Built on each request from container-resolved BitratePreference and ConfigProvider.
  factory<BitrateProvider>(override = false, definition = {
    BitrateProviderImpl(
      get<BitratePreference>(),
      get<ConfigProvider>()
    )
  })

  factory<DownloadAssetMetadataConverter>(override = false) {
    // Takes the bitrate provider from BitrateProviderFactory, not from the BitrateProvider binding
    // above, so the two can be different instances.
    val bitrateProvider = BitrateProviderFactory.bitrateProvider
    val colorPaletteConverter = PdpPlayerComponents.playerColorPaletteConverter

    DownloadAssetMetadataConverter(bitrateProvider, colorPaletteConverter)
  }

  // The cast makes PdpAnalytics the registered type, so injectors ask for PdpAnalytics and get a
  // fresh TimeThrottle each time.
  factory(override = false) { TimeThrottle() as PdpAnalytics }

  // A single, so every interactor built below shares one WatchlistStateSubjects instance.
  single<WatchlistStateObservables>(override = false) { WatchlistStateSubjects() }

  // A new interactor per request. It gets AndroidSchedulers.mainThread() directly instead of
  // resolving a scheduler from Koin.
  factory<AddToWatchListUseCase>(override = false) {
    AddToWatchListInteractor(
      get<WatchlistAssetAdder>(),
      get<AccountRepository>(),
      get<WatchlistStateObservables>(),
      AndroidSchedulers.mainThread()
    )
  }

  // Declared after its use above, which works because Koin resolves definitions lazily at request
  // time rather than in declaration order.
  single<WatchlistAssetAdder>(override = false) {
    AddToWatchList(ReadableMapToAddToWatchListException(), get<Context>(), UuidRetriever())
  }
}
