/*
 * Hosts a Compose screen whose state comes from ConcurrencyViewModel and feeds screen results and
 * errors back into that view model. Render reads the view model's state, tied to the injected
 * navigator, plus its loading flow. onViewCreated applies orientation, listens for the add-on
 * panel result on the current back-stack entry, and turns each non-null error into a blocking
 * alert whose dismissal is reported to the view model as an event.
 */
package com.galratec.feature.template.concurrrency

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.ui.main.ScreenOrientationManager
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.rememberState
import com.dortano.ui.core.ComposeFragment
import com.dortano.ui.core.extensions.collectIn
import com.dortano.ui.labels.Labels
import com.dortano.feature.template.ui.ConcurrencyUiEvent
import com.dortano.ui.core.util.extensions.getPanelResult
import dagger.hilt.android.AndroidEntryPoint
import errors.ErrorUiModel
import errors.toErrorMessage
import javax.inject.Inject

@AndroidEntryPoint
@Instrumented
class ConcurrencyFragment : ComposeFragment() {
    @Inject
    lateinit var screenOrientationManager: ScreenOrientationManager

    @Inject
    lateinit var navigator: Navigator<ConcurrencyDestination>

    @Inject
    lateinit var labels: Labels

    private val viewModel: ConcurrencyViewModel by viewModels()

    @Composable
    override fun Render() {
        val uiState by viewModel.rememberState(navigator)
        val isLoading by viewModel.isLoading.collectAsState()

        // Passing viewModel::emitEvent lets the content send UI events straight to the view model.
        ConcurrencyContent(uiState, isLoading, viewModel::emitEvent)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        screenOrientationManager.applyOrientation()

        // Reacts to the result delivered by the add-on panel
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getPanelResult(viewModel.viewModelScope, "addOnPanelResultKey", null)
            ?.collectIn(viewLifecycleOwner) { hasAddonsSelected ->
                if (hasAddonsSelected == true) {
                    // Comparing with true sends both false and null results to onAddOnsSkipped.
                    viewModel.onAddOnsSelected()
                } else {
                    viewModel.onAddOnsSkipped()
                }
            }

        // Collection is bound to viewLifecycleOwner, so it follows the view's lifecycle rather
        // than the fragment's.
        viewModel.error.collectIn(viewLifecycleOwner) {
            showError(it)
        }
    }

    private fun showError(errorUiModel: ErrorUiModel?) {
        // A null error is ignored, so no dialog appears.
        errorUiModel?.also {
            val errorMessage = errorUiModel.toErrorMessage(labels)

            // With setCancelable(false), back presses and outside taps do not close the dialog, so
            // OK is the button that emits ErrorDismissed.
            AlertDialog.Builder(context)
                .setTitle(errorMessage.title)
                .setMessage(errorMessage.message)
                .setNegativeButton(android.R.string.ok) { _, _ ->
                    viewModel.emitEvent(ConcurrencyUiEvent.ErrorDismissed)
                }
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show()
        }
    }

    companion object
}
