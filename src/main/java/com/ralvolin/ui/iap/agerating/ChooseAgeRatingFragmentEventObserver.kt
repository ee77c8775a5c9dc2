/*
 * Collects the view model's event stream and turns NavigateBack and Finish into calls on the
 * fragment; any other event is ignored. It suspends for as long as collection runs.
 */
package com.ralvolin.ui.iap.agerating

internal object ChooseAgeRatingFragmentEventObserver {
    suspend fun observe(fragment: ChooseAgeRatingFragment) {
        viewModel(fragment).events.collect { event ->
            when (event) {
                ChooseAgeRatingEvent.NavigateBack -> navigateBack(fragment)
                ChooseAgeRatingEvent.Finish -> finishFlow(fragment)
                else -> Unit
            }
        }
    }
}
