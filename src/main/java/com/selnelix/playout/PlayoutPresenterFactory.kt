package com.selnelix.playout

import android.content.Context
import com.selnelix.callbacks.AccountInfo
import com.selnelix.adsmart.AdSmartConfigProvider
import com.selnelix.common.DisposableWrapper
import com.selnelix.player.datasource.StreamSourceProvider
import com.selnelix.player.presenter.PlayerContract
import com.selnelix.player.sps.SpsApi
import com.selnelix.player.sps.mapping.PlayerParamsFactory
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import com.selnelix.view.activity.PlayBackPreparationView

class PlayoutPresenterFactory(androidContext: Context,
                                       disposableWrapper: DisposableWrapper) : PlaybackPresenterFactory(androidContext, disposableWrapper) {

    /**
     * view is cast to PlayerContract.View, so a view that does not implement it throws
     * ClassCastException here. The presenter's stream source is built from module through
     * createPlayerModule.
     */
    override fun createPlayerPresenter(spsService: SpsApi, module: RNRequestDispatcherModule?, view: PlayBackPreparationView, adSmartConfigProvider: AdSmartConfigProvider?, playbackPrepModel: PlaybackPrepModel, accountInfo: AccountInfo?, paramsFactory: PlayerParamsFactory?, streamSourceProvider: StreamSourceProvider?, disposableWrapper: DisposableWrapper): PlayerContract.Presenter = PlayoutPresenter(
            spsApi = spsService,
            playerAPIService = module,
            view = view as PlayerContract.View,
            adSmartConfigProvider = adSmartConfigProvider,
            playbackPrepModel = playbackPrepModel,
            accountInfo = accountInfo,
            paramsFactory = paramsFactory,
            streamSourceProvider = createPlayerModule(module),
            disposableWrapper = disposableWrapper
    )
}
