package com.selnelix.startup

import com.selnelix.common.DisposableWrapper
import com.selnelix.domain.convert.ValueSource
import com.selnelix.domain.devicesupport.model.DeviceSupport
import com.selnelix.domain.devicesupport.model.SupportType
import com.selnelix.util.UserSessionStore
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class StartUpPresenterImpl(
    private val view: StartUpContract.StartUpView,
    private val checkDeviceIsSupportedUseCase: ValueSource<DeviceSupport>,
    private val disposableWrapper: DisposableWrapper,
    private val appPreferenceManager: UserSessionStore
) : StartUpContract.StartUpPresenter {

    override fun checkDeviceSupported() {
        disposableWrapper.add(
            Single.fromCallable { checkDeviceIsSupportedUseCase.get() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Both flags are applied before the supportType branch, so they take
                        // effect even when a warning is shown.
                        if (it.shouldResetDeprecatedFlag) {
                            appPreferenceManager.requestLogin()
                        }
                        if (it.shouldResetSoonToBeDeprecatedFlag) {
                            appPreferenceManager.logout()
                        }
                        // Supported and all other types go straight home.
                        when (it.supportType) {
                            SupportType.NOT_SUPPORTED_DEPRECATED_OS -> checkDeprecatedOs()
                            SupportType.SUPPORTED_DEPRECATED_OS_SOON -> checkSoonDeprecatedOs()
                            SupportType.NOT_SUPPORTED_TV -> view.showUnsupportedTv()
                            else -> navigateNext()
                        }
                    },
                    { Timber.e(it) }
                )
        )
    }

    /**
     * Both actions end by opening home, after changing the session state.
     */
    override fun onPrimaryAction() {
        appPreferenceManager.clearAuth()
        navigateNext()
    }

    override fun onSecondaryAction() {
        appPreferenceManager.resetSession()
        navigateNext()
    }

    override fun onSkip() {
        navigateNext()
    }

    private fun checkSoonDeprecatedOs() {
        // Linked users skip the soon-deprecated warning.
        if (appPreferenceManager.isLinked) {
            navigateNext()
        } else {
            view.showSoonDeprecatedOsWarning()
        }
    }

    private fun checkDeprecatedOs() {
        // In offline mode the deprecated-OS warning is skipped.
        if (appPreferenceManager.isOfflineMode) {
            navigateNext()
        } else {
            view.showDeprecatedOsWarning()
        }
    }

    private fun navigateNext() {
        view.openHome()
    }
}
