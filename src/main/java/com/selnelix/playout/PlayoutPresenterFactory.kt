/*
 * Extends PlaybackPresenterFactory so that its default presenter is a PlayoutPresenter. The
 * Android context and the disposable wrapper given at construction go straight to the base class.
 * createDefaultPresenter passes the per-call disposable wrapper to the presenter, together with
 * the service, view, ad config, prep model, account and params factory, in the order the
 * PlayoutPresenter constructor takes them.
 */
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
     * The view is handed on as the presenter's PlayerView. The presenter's stream source is built from module through
     * createPlayerModule.
     */
    override fun createDefaultPresenter(spsService: SpsApi, module: RNRequestDispatcherModule?, view: PlayBackPreparationView, adSmartConfigProvider: AdSmartConfigProvider?, playbackPrepModel: PlaybackPrepModel, accountInfo: AccountInfo?, paramsFactory: PlayerParamsFactory?, streamSourceProvider: StreamSourceProvider?, disposableWrapper: DisposableWrapper): PlayerContract.PlayerActivityCallbacks = PlayoutPresenter(
            spsService,
            module,
            view,
            adSmartConfigProvider,
            playbackPrepModel,
            accountInfo,
            paramsFactory,
            createPlayerModule(module),
            disposableWrapper
    )
}
