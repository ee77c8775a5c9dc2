/*
 * Koin module that builds two activity view models. CastPinViewModel needs a CastMessageChannel
 * from the caller, which it forwards to the PinUseCase lookup, and gets io and main-thread
 * schedulers. ProgrammeDetailsViewModel takes all its collaborators from the graph, plus a new
 * Handler on each creation.
 */
package com.bratevel.di

import android.os.Handler
import com.selnelix.callbacks.AccountInfo
import com.selnelix.callbacks.PdpAnalytics
import com.selnelix.cast.CastMessageChannel
import com.selnelix.data.LoaderFactory
import com.selnelix.domain.addToWatchlist.usecase.AddToWatchListUseCase
import com.selnelix.domain.assetdetails.usecase.AssetDetailsUseCase
import com.selnelix.domain.cast.pin.PinUseCase
import com.selnelix.domain.network.usecase.NetworkInfoUseCase
import com.selnelix.pdp.ProgrammeDetailsViewModel
import com.selnelix.pdp.convert.DownloadAssetMetadataConverter
import com.selnelix.player.convert.ProgrammeToVideoMetaDataConverter
import com.selnelix.util.UserSessionStore
import com.selnelix.view.activity.cast.CastPinViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val activityModule = module {
    viewModel<CastPinViewModel> {
        (castMessageChannel: CastMessageChannel) ->
        CastPinViewModel(
            get<PinUseCase> {
                // The channel given when the view model is requested becomes the parameter for
                // resolving PinUseCase, so callers must pass it with parametersOf and the
                // PinUseCase definition must accept it.
                parametersOf(castMessageChannel)
            },
            Schedulers.io(),
            AndroidSchedulers.mainThread()
        )
    }

    viewModel<ProgrammeDetailsViewModel> {
        // Handler() with no arguments binds to the Looper of the thread running this definition
        // and throws if that thread has none, so resolve this view model on the main thread.
        ProgrammeDetailsViewModel(
            programmeToVideoMetaDataConverter = get<ProgrammeToVideoMetaDataConverter>(),
            getConnectivityUseCase = get<NetworkInfoUseCase>(),
            programmeToDownloadAssetMetadataConverter = get<DownloadAssetMetadataConverter>(),
            preferenceManager = get<UserSessionStore>(),
            repositoryFactory = get<LoaderFactory>(),
            accountManager = get<AccountInfo>(),
            debounceUtil = get<PdpAnalytics>(),
            addToWatchListUseCase = get<AddToWatchListUseCase>(),
            getProgrammeAssetDetailsUseCase = get<AssetDetailsUseCase>(),
            handler = Handler()
        )
    }
}
