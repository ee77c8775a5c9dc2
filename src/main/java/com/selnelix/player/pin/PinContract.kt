/*
 * Lists the calls a PIN presenter makes on its screen: per-slot digit and dot drawing, error
 * feedback, scheduling or cancelling a delayed reset, opening URLs and closing.
 */
package com.selnelix.player.pin

interface PinContract {
    interface View {
        fun onPinValid()
        fun resetPin()
        fun setPinText(charSequence: CharSequence, pinIndex: Int)
        fun clearPinDigit(pinIndex: Int)
        fun showEllipse(pinIndex: Int)
        fun showFilledPins(pinValue: Int)
        fun setForgottenPinUrl(url: String)
        fun showErrorCard()
        fun shakePinViews()
        fun resetAfterDelay(delay: Long)
        fun closeScreen()
        fun openUrl(url: String)
        fun cancelDelayedReset()
    }
}
