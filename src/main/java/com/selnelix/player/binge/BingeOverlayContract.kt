/*
 * Callbacks an overlay view implements: countdown display, click wiring, and shown, hidden and
 * dismissed notifications.
 */
package com.selnelix.player.binge

import java.util.concurrent.TimeUnit

interface BingeOverlayContract {

    fun showCountdown(timeRemaining: Int, timeRemainingTimeUnit: TimeUnit)

    fun onOverlayShown()

    fun onOverlayHidden()

    fun setListeners(listeners: BingeProvider.BingeView.CountdownListener)

    fun onOverlayDismissed()

}
