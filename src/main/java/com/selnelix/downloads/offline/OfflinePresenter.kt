/*
 * Drives the offline screen. On resume it zips two feature-switch checks to show or hide the
 * downloads buttons and message. The click handlers check login state before routing to downloads
 * or to the startup stack. The startup stack is opened with a request code, and onActivityResultOk
 * uses that code to continue the chosen route after a successful return. Every subscription is
 * added to the shared DisposableWrapper, and errors are only logged.
 */
package com.selnelix.downloads.offline

import com.selnelix.common.DisposableWrapper
import com.selnelix.domain.analytics.AnalyticsTrackAction
import com.selnelix.domain.analytics.usecase.TrackAnalyticsUseCase
import com.selnelix.domain.convert.UseCase
import com.selnelix.domain.convert.ValueProvider
import com.selnelix.domain.convert.ValueSource
import com.selnelix.domain.feature.model.FeatureType
import com.selnelix.domain.feature.usecase.IsFeatureEnabled
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class OfflinePresenter constructor(
    private val view: OfflineContract.OfflineView,
    private val getConnectivityUseCase: ValueSource<Single<Boolean>>,
    private val isLoggedInUseCase: ValueSource<Single<Boolean>>,
    private val isFeatureEnabledUseCase: UseCase<Single<Boolean>, IsFeatureEnabled.Params>,
    private val analyticsTrackUseCase: UseCase<Completable, TrackAnalyticsUseCase.Params>,
    private val offlineScreenDataToAnalyticsDataMapper: ValueProvider<AnalyticsTrackAction>,
    private val disposableWrapper: DisposableWrapper
) : OfflineContract.Presenter {

    companion object {
        /**
         * These request codes are passed to openStartupStack and matched again in
         * onActivityResultOk, so the two values must stay distinct.
         */
        private const val REQUEST_CODE_DOWNLOADS = 222
        private const val REQUEST_CODE_KIDS_DOWNLOADS = 223
    }

    override fun onResumed() {
        // Standard gates the kids button and Premium gates the main downloads button; zip waits
        // for both Singles before updating the view.
        val kidsDownloadsEnabled = isFeatureEnabledUseCase.execute(IsFeatureEnabled.Params(FeatureType.Standard))
        val downloadsEnabled = isFeatureEnabledUseCase.execute(IsFeatureEnabled.Params(FeatureType.Premium))

        val disposable = Single.zip(
            kidsDownloadsEnabled, downloadsEnabled
        ) { kidsEnabled: Boolean, enabled: Boolean -> updateViewState(kidsEnabled, enabled, view.isKidsMode) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { Timber.e("error when offline screen started") })

        disposableWrapper.add(disposable)
    }

    private fun updateViewState(
        kidsDownloadsEnabled: Boolean,
        downloadsEnabled: Boolean,
        kidsMode: Boolean
    ) {
        if (kidsDownloadsEnabled) {
            view.showKidsDownloadsButton()
        }
        else {
            view.hideKidsDownloadsButton()
        }

        // In kids mode the main button is hidden even when Premium is enabled: for example,
        // enabled=true with kidsMode=true hides it.
        if (downloadsEnabled && !kidsMode) {
            view.showDownloadsButton()
        }
        else {
            view.hideDownloadsButton()
        }

        // The message depends only on the flags, not on kids mode. So kids mode with only Premium
        // enabled shows the message but no buttons.
        if (kidsDownloadsEnabled || downloadsEnabled) {
            view.showMessage()
        }
        else {
            view.hideMessage()
        }

        // showView is called in every branch, after the button and message states are set.
        view.showView()
    }

    override fun onDownloadsClicked() {
        val disposable = isLoggedInUseCase.get()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A logged-in user goes straight to the feature check. Otherwise the startup stack
                // opens, and onActivityResultOk later resumes with checkFeatureEnabled.
                if (it == true) {
                    checkFeatureEnabled()
                }
                else {
                    view.openStartupStack(REQUEST_CODE_DOWNLOADS)
                }
            }, { Timber.e("error when onGoToDownloadsClicked") })

        disposableWrapper.add(disposable)
    }

    override fun onKidsDownloadsClicked() {
        val disposable = isLoggedInUseCase.get()
            .doOnSuccess {
                if (it) {
                    trackAnalytics()
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it == true) {
                        view.openKidsDownloads()
                    }
                    else {
                        view.openStartupStack(REQUEST_CODE_KIDS_DOWNLOADS)
                    }
                },
                {
                    Timber.e("error when onGoToKidsDownloadsClicked")
                }
            )

        disposableWrapper.add(disposable)
    }

    override fun onTryAgainClicked() {
        val disposable = getConnectivityUseCase.get()
            .filter { it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { view.notifyParentOfflineChanged() },
                { Timber.e("error when onTryAgainClicked") }
            )

        disposableWrapper.add(disposable)
    }

    override fun onActivityResultOk(requestCode: Int) {
        // Unknown request codes are ignored; for kids downloads, the screen opens before analytics
        // is tracked.
        when (requestCode) {
            REQUEST_CODE_DOWNLOADS -> checkFeatureEnabled()
            REQUEST_CODE_KIDS_DOWNLOADS -> {
                view.openKidsDownloads()
                trackAnalytics()
            }
        }
    }

    private fun trackAnalytics() {
        val disposable = analyticsTrackUseCase.execute(
            TrackAnalyticsUseCase.Params(
                offlineScreenDataToAnalyticsDataMapper.get()
            )
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { Timber.e("error when doAnalytics") })

        disposableWrapper.add(disposable)
    }

    private fun checkFeatureEnabled() {
        // Experimental chooses between the in-app MyTv screen and the separate MyTv activity; this
        // chain sets neither subscribeOn nor observeOn.
        val disposable = isFeatureEnabledUseCase.execute(IsFeatureEnabled.Params(FeatureType.Experimental))
            .subscribe({ enabled: Boolean ->
                if (enabled) {
                    view.openMyTvScreen()
                }
                else {
                    view.openMyTvActivity()
                }
            }, { Timber.e("error when checkFeatureEnabled") })
        disposableWrapper.add(disposable)
    }
}
