package com.ralvolin.ui.myaccount.chromecastoptions

/** Forwards the view model's effects to the activity. */
class EventCollector(
    private val activity: ChromecastOptionsScreenActivity
) {
    /**
     * Suspends until the effect flow completes or the calling coroutine is cancelled.
     */
    suspend fun collectEffects() {
        activity.viewModel.effect.collect(activity::handleEffect)
    }
}
