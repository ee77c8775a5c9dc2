/*
 * Shows the boost info button inside the app theme and forwards each click to the activity's view
 * model.
 */
package com.ralvolin.ui.iap

import androidx.compose.runtime.Composable
import com.ralvolin.system.theme.AppTheme
import com.ralvolin.ui.iap.ultraboostinform.BoostInfoButton

@Composable
fun BoostInfoViewContent(uiState: WelcomeUiState, activity: WelcomeActivity) {
    AppTheme {
        BoostInfoButton(uiState.boostInfo()) {
            activity.viewModel.onBoostInfoClicked()
        }
    }
}
