/*
 * Decides at startup whether to open home or show a support warning. checkDeviceSupported runs the
 * use case on an IO thread and delivers the result on the main thread. It clears any warning
 * blocks the result asks to reset, then picks a route from the support type. The view's action
 * callbacks record that a warning was seen and open home. Blocks live in the session store, so a
 * blocked warning is skipped on later starts until a result resets it.
 */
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
        // The wrapper holds the subscription. An error is only logged, so the view neither opens
        // home nor shows a warning.
        disposableWrapper.add(
            Single.fromCallable { checkDeviceIsSupportedUseCase.get() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Resets happen before the route is chosen, so a flag reset in this result
                        // lets the matching warning show again in the same run.
                        if (it.shouldResetDeprecatedFlag) {
                            appPreferenceManager.unblockDeprecatedOsWarning()
                        }
                        if (it.shouldResetSoonToBeDeprecatedFlag) {
                            appPreferenceManager.unblockSoonDeprecatedOsWarning()
                        }
                        // For example, SUPPORTED_DEPRECATED_OS_SOON with the soon warning already
                        // blocked goes straight to home.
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
     * Both actions end by opening home, after blocking the shown warning.
     */
    override fun onPrimaryAction() {
        appPreferenceManager.blockDeprecatedOsWarning()
        navigateNext()
    }

    override fun onSecondaryAction() {
        appPreferenceManager.blockSoonDeprecatedOsWarning()
        navigateNext()
    }

    override fun onSkip() {
        navigateNext()
    }

    private fun checkSoonDeprecatedOs() {
        // A blocked soon-deprecated warning is skipped.
        if (appPreferenceManager.isSoonDeprecatedOsWarningBlocked) {
            navigateNext()
        } else {
            view.showSoonDeprecatedOsWarning()
        }
    }

    private fun checkDeprecatedOs() {
        // A blocked deprecated-OS warning is skipped.
        if (appPreferenceManager.isDeprecatedOsWarningBlocked) {
            navigateNext()
        } else {
            view.showDeprecatedOsWarning()
        }
    }

    private fun navigateNext() {
        view.openHome()
    }
}
