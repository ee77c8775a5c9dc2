/*
 * Shows the settings screen under a toolbar whose back action sends SettingsEvent.Back to the
 * fragment's SettingsViewModel. Render only wires that callback. SettingsScreenWithToolbar builds
 * a Scaffold with the Toolbar in its top bar, titled for JourneyType.AuthJourney. It passes
 * PageType.Immersive, the injected navigator and a modifier built from the Scaffold's padding to
 * SettingsScreen.
 */
package com.dortano.feature.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.c5_2
import androidx.compose.foundation.layout.g3_2
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.viewModels
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.ui.arch.Navigator
import com.dortano.ui.core.compose.elements.Toolbar
import com.dortano.ui.core.compose.elements.ToolbarConfig
import com.dortano.ui.core.compose.elements.ToolbarTitle
import javax.inject.Inject
import journey.JourneyType

internal class SettingsFragment : SettingsBaseFragment() {

    @Inject
    lateinit var navigator: Navigator<SettingsDestination>

    /**
     * The no-op default for onBack lets this be called without a handler, but Render always passes
     * one.
     */
    @Composable
    @Suppress("FunctionName")
    private fun SettingsScreenWithToolbar(
        onBack: () -> Unit = {},
    ) {
        // The content lambda's inner padding, which Material3 sizes to keep content clear of the
        // top bar, goes with Modifier into g3_2.l, and the result is SettingsScreen's modifier.
        Scaffold(
            modifier = c5_2
                .k(
                    Modifier.background(Color.b.a()),
                ),
            topBar = {
                Toolbar(
                    ToolbarConfig(
                        true,
                        { onBack() },
                        ToolbarTitle.ForJourney(JourneyType.AuthJourney),
                    ),
                )
            },
        ) { inner ->
            SettingsScreen(
                PageType.Immersive,
                navigator,
                g3_2
                    .l(
                        Modifier,
                        inner,
                    ),
            )
        }
    }

    @Composable
    @Suppress("FunctionName")
    override fun Render() {
        // The viewModels delegate is lazy and is read only inside onBack, so the view model is
        // created when back is first pressed, not at composition.
        val viewModel by viewModels<SettingsViewModel>()

        SettingsScreenWithToolbar(
            onBack = { viewModel.emitEvent(SettingsEvent.Back) },
        )
    }

    companion object
}
