/*
 * Shows the PlanPicker screen in a Hilt-injected fragment, driving it from AddOnViewModel state
 * and sending the screen's events back through emitEvent.
 */
package com.dortano.feature.planpicker.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels

import com.newrelic.agent.android.instrumentation.Instrumented

import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import screens.PlanPicker

@AndroidEntryPoint
@Instrumented
public class AddOnPanelFragment : ComposeFragment() {
    private val viewModel: AddOnViewModel by viewModels()

    @Inject
    public lateinit var navigator: Navigator<AddOnPanelRoute>

    @Composable
    override fun Render() {
        // Reading through the delegate makes Render recompose whenever the collected state
        // changes.
        val uiState by ArchStateHelper.collectState(viewModel, navigator)

        PlanPicker(uiState, viewModel::emitEvent)
    }
}
