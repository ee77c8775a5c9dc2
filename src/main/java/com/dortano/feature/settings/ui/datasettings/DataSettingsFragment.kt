/*
 * Shows the data settings Compose screen: Render collects the view model's state and passes it,
 * with callbacks that forward each user change to the matching view model setter; navigating up
 * pops the navigation back stack.
 */
package com.dortano.feature.settings.ui.datasettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.dortano.feature.mediaquality.MediaQuality
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class DataSettingsFragment : ComposeFragment() {

    private val viewModel by viewModels<DataSettingsViewModel>()

    @Composable
    override fun Render() {
        val state by viewModel.state.collectAsStateWithLifecycle()
        DataSettingsScreen(
            state = state,
            callbacks = callbacks,
            onNavigateUp = { navigateBack() }
        )
    }

    /**
     * Built once per fragment rather than on each recomposition; the lambdas touch the lazy
     * viewModel only when invoked, so creating this during construction does not create the view
     * model early.
     */
    private val callbacks = DataSettingsCallbacks(
        onAutoPlayChanged = { autoPlayMode: Boolean -> viewModel.setAutoPlay(autoPlayMode) },
        onDownloadQualityChanged = { downloadQuality: MediaQuality -> viewModel.setDownloadQuality(downloadQuality) },
        onBooleanSettingChanged = { enabled: Boolean -> viewModel.setBooleanSetting(enabled) },
        onVideoQualityCappingChanged = { videoQualityCapping: MediaQuality ->
            viewModel.setVideoQualityCapping(videoQualityCapping)
        }
    )

    private fun navigateBack() {
        findNavController().navigateUp()
    }
}
