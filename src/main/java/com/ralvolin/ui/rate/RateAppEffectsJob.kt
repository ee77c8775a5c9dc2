/*
 * Collects the view model's effects flow and passes each effect, in order, to
 * RateAppActivity.handleEffect.
 */
package com.ralvolin.ui.rate

suspend fun RateAppEffectsJob(
    activity: RateAppActivity
) {
    RateAppActivity.getViewModel(activity)
        .effects
        .collect {
            RateAppActivity.handleEffect(
                activity = activity,
                effect = it
            )
        }
}
