/*
 * Applies each welcome UI state to the activity's views. Sign-in buttons appear only while the
 * user is signed out, and the motion layout is hidden when there are no items. The header, banner,
 * titles and footer are then refreshed, and the titles use the fixed strings given at
 * construction.
 */
package com.ralvolin.ui.iap

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class UiStateCollector(
    private val activity: WelcomeActivity,
    private val title: String,
    private val subtitle: String
) : FlowCollector<WelcomeUiState> {

    override suspend fun emit(value: WelcomeUiState) {
        activity.bindingStickyHeader.signInButton.visibility = if (!value.isSignedIn()) View.VISIBLE else View.GONE
        activity.binding.signInButtonSmall.visibility =
            if (!value.isSignedIn()) View.VISIBLE else View.GONE

        activity.binding.motionLayout.visibility = if (value.items().isEmpty()) View.GONE else View.VISIBLE

        activity.updateHeader(value)
        activity.updateBanner(value)
        activity.updateTitles(value, title, subtitle)
        activity.updateFooter(value)
    }
}
