/*
 * Sends every system back press to the fragment's view model; it is built enabled, so it
 * intercepts back presses from the start.
 */
package com.ralvolin.ui.iap.agerating

import androidx.activity.OnBackPressedCallback

class ChooseAgeRatingFragmentBackCallback(
    private val fragment: ChooseAgeRatingFragment,
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        viewModel(fragment).onBackPressed()
    }
}
