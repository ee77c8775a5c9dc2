/*
 * Collects the passes carousel's state stream and mirrors each state onto the welcome activity;
 * errors open a dialog, and empty or unknown states are only logged.
 */
package com.ralvolin.ui.iap

import com.ralvolin.ui.iap.carousel.PassesCarouselState
import com.ralvolin.ui.iap.carousel.PassesCarouselView
import logging.AppLogger

/**
 * The collection suspends for as long as the flow keeps emitting, so this must be launched in a
 * coroutine.
 */
suspend fun CarouselStateListener(passesView: PassesCarouselView, activity: WelcomeActivity) =
    passesView.stateToBeObServed.collect { state ->
        AppLogger.debug("SELECTED: $state")
        when (state) {

            is PassesCarouselState.Success -> {
                // The pass is stored first because the update calls below read it back from the
                // activity.
                activity.selectedPass = state.pass()
                activity.showPassesContent()
                // The price also depends on the carousel's current position, not only on the pass.
                activity.updatePassPrice(activity.selectedPass, passesView.selectedPosition())
                activity.updatePassTitle(activity.selectedPass)
                activity.updatePassDescription(activity.selectedPass)
            }

            is PassesCarouselState.Loading -> activity.showPassesLoading()

            is PassesCarouselState.Empty -> AppLogger.debug("No Passes")

            is PassesCarouselState.Error -> activity.viewModel.createPassesErrorDialog(state.error()).show(activity.supportFragmentManager, "PassesError")

            else -> {
                // This branch catches any other state subtype, which leaves the view unchanged.
                AppLogger.warn("Unhandled state ignore by view: $state")
            }
        }
    }
