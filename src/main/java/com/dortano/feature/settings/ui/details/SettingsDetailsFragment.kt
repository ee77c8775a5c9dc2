package com.dortano.feature.settings.ui.details

import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.dortano.ui.arch.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * A fragment to show more details about a given selected setting.
 *
 * This view shows the title along with the description of the setting.
 */
@AndroidEntryPoint
internal class SettingsDetailsFragment : BrightnessSoundSliderProgressHandler() {
    /**
     * Holds the title and description of the setting to show.
     */
    @Inject
    lateinit var args: BrightnessSoundSwipeControlsPresenter

    @Inject
    lateinit var navigator: Navigator<DropdownButtonComponent>

    @Composable
    override fun Render() {
        // Hilt injects args and navigator when the fragment attaches, so they are set before
        // composition reads them here.
        SettingsDetailsScreen(
            title = args.title,
            description = args.description,
            onClick = {
                lifecycleScope.launch {
                    // Launched in lifecycleScope, so the navigation is cancelled if the fragment
                    // is destroyed before it completes.
                    navigator.navigate(DropdownButtonComponent.Launch)
                }
            }
        )
    }
}
