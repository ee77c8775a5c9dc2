/*
 * Pairs the startup view, which opens home or shows support warnings, with the presenter that
 * drives it.
 */
package com.selnelix.startup

interface StartUpContract {
    interface StartUpView {
        fun openHome()
        fun showUnsupportedTv()
        fun showDeprecatedOsWarning()
        fun showSoonDeprecatedOsWarning()
    }

    interface StartUpPresenter {
        fun checkDeviceSupported()
        fun onSkip()
        fun onPrimaryAction()
        fun onSecondaryAction()
    }
}
