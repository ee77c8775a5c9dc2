/*
 * Shows or hides the 5.1 badge for each asset the stream emits. On attach it subscribes to the
 * asset stream. For every asset it derives two flags from the asset's stream format: one is
 * checked against CHROMECAST and the other against langCode. It passes both flags to the use case
 * and shows or hides the view on its answer. An error in either stream hides the badge and is
 * logged, and detach disposes both subscriptions.
 */
package com.selnelix.view.badge

import com.selnelix.corecomponents.util.SurroundSoundChecker
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeContract.BadgePresenter
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeContract.BadgeViewActions
import com.selnelix.data.model.SeriesItem
import com.selnelix.domain.hdplayback.HdPlaybackUseCase

import com.selnelix.domain.model2.Programme
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers.io

/**
 * A presenter for a 5.1 badge view
 */
class FiveDotOneBadgePresenter(
    private val view: BadgeViewActions,
    private val assetObservable: Observable<out Any>,
    private val langCode: String,
    private val shouldShowFiveDotOneBadgeUseCase: HdPlaybackUseCase
) : BadgePresenter {

    companion object {
        /**
         * Passed as the second argument to hasSubtitle when deriving the first flag.
         */
        const val CHROMECAST = "CHROMECAST"
    }

    private var assetSubscription: Disposable? = null
    private var useCaseSubscription: Disposable? = null

    override fun onViewAttached() {
        // Keeps a second attach from leaving two asset subscriptions running.
        assetSubscription?.dispose()
        assetSubscription = assetObservable
            .subscribeOn(io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ asset ->
                useCaseSubscription?.dispose()
                // The pending use case call was disposed just before, so only the newest asset's
                // answer reaches the view.
                val isAssetFiveDotOne = isFiveDotOne(asset)
                // For example, with langCode "en" the flag is true only if hasSurroundAudio
                // reports surround audio for "en" in the asset's format.
                val isFiveDotOneForLanguage = isFiveDotOneFor(asset, langCode)
                useCaseSubscription = shouldShowFiveDotOneBadgeUseCase
                    .execute(HdPlaybackUseCase.Params(isAssetFiveDotOne, isFiveDotOneForLanguage))
                    .subscribeOn(io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ showBadge ->
                        if (showBadge) view.show() else view.hide()
                    }, { e ->
                        view.hide()
                        Timber.e(e)
                    })
            }, { e ->
                view.hide()
                Timber.e(e)
            })
    }

    /**
     * References are kept after disposing; disposing them again on the next attach has no effect.
     */
    override fun onViewDetached() {
        assetSubscription?.dispose()
        useCaseSubscription?.dispose()
    }

    /**
     * Programme is checked by its hdStreamFormatVod and SeriesItem by its streamFormat. Any other
     * asset type yields false.
     */
    private fun isFiveDotOne(asset: Any) = when (asset) {
        is Programme -> SurroundSoundChecker.hasSubtitle(asset.hdStreamFormatVod, CHROMECAST)
        is SeriesItem -> SurroundSoundChecker.hasSubtitle(asset.streamFormat, CHROMECAST)
        else -> false
    }

    /**
     * Uses the same field choice as isFiveDotOne, but passes the language code instead of
     * CHROMECAST.
     */
    private fun isFiveDotOneFor(asset: Any, languageCode: String) = when (asset) {
        is Programme -> SurroundSoundChecker.hasSurroundAudio(asset.hdStreamFormatVod, languageCode)
        is SeriesItem -> SurroundSoundChecker.hasSurroundAudio(asset.streamFormat, languageCode)
        else -> false
    }
}
