/*
 * Renders the rate screen by reading the activity's view model, observing its state and drawing
 * RateContent inside AppTheme. User actions from the content and system back presses both go to
 * the view model's handleEvent.
 */
package com.ralvolin.ui.rate

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.ralvolin.system.theme.AppTheme
import com.ralvolin.ui.common.collectAsState
import com.ralvolin.ui.rate.content.RateContent
import udfdata.RateAppEvent

class RateAppScreen(
    private val activity: RateAppActivity
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val viewModel = RateAppActivity.getViewModel(activity)

        val state by viewModel.state.collectAsState()

        AppTheme {
            RateContent(
                state = state,
                dispatch = viewModel::handleEvent
            )

            // A back press becomes a Dismiss event, so the view model decides how the screen
            // closes.
            BackHandler { viewModel.handleEvent(RateAppEvent.Dismiss()) }
        }
    }
}
