/*
 * Shows or hides the HD badge for each asset the stream emits. On attach it subscribes to the
 * asset stream. For every asset it derives one flag from the asset's stream format, passes it to
 * the use case and shows or hides the view on the answer. An error in either stream hides the
 * badge and is logged, and detach disposes both subscriptions.
 */
package com.selnelix.view.badge

import com.selnelix.corecomponents.util.SurroundSoundChecker
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeContract
import com.selnelix.data.model.SeriesItem
import com.selnelix.domain.hdonly.HdOnlyUseCase

import com.selnelix.domain.model2.Programme
import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers.io

class HdBadgePresenter(
    private val view: HdBadgeContract.BadgeViewActions,
    private val assetObservable: Observable<out Any>,
    private val shouldShowHdBadgeUseCase: HdOnlyUseCase
) : HdBadgeContract.BadgePresenter {

    companion object {
        /**
         * Passed as the second argument to hasSubtitle in isHdAsset.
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
                // The previous use case call was disposed just before, so a slow answer for an
                // older asset cannot override the newest one.
                useCaseSubscription = shouldShowHdBadgeUseCase
                    .execute(HdOnlyUseCase.Params(isHdAsset(asset)))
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

    override fun onViewDetached() {
        assetSubscription?.dispose()
        useCaseSubscription?.dispose()
    }

    /**
     * Programme is checked by its hdStreamFormatVod and SeriesItem by its streamFormat. Any other
     * type yields false, and the use case then decides with that false flag.
     */
    private fun isHdAsset(asset: Any) = when (asset) {
        is Programme -> SurroundSoundChecker.hasSubtitle(asset.hdStreamFormatVod, CHROMECAST)
        is SeriesItem -> SurroundSoundChecker.hasSubtitle(asset.streamFormat, CHROMECAST)
        else -> false
    }
}
