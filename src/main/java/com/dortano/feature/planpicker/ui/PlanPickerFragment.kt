/*
 * Shows the PlanPicker screen from PlanPickerViewModel state in a Hilt-injected fragment. Besides
 * the screen's own events, it adds two inputs: a confirmed purchase result from another fragment,
 * and a plan refresh each time the view resumes after a pause.
 */
package com.dortano.feature.planpicker.ui

import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.newrelic.agent.android.instrumentation.Instrumented

import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import screens.PlanPicker

@AndroidEntryPoint
@Instrumented
public class PlanPickerFragment : ComposeFragment() {
    private val viewModel: PlanPickerViewModel by viewModels()

    /**
     * Only the latest refresh loop is kept, because onPause cancels the previous one before
     * launching a new one.
     */
    private var refreshJob: Job? = null

    @Inject
    public lateinit var navigator: Navigator<PlanPickerRoute>

    @Composable
    override fun Render() {
        val uiState by ArchStateHelper.collectState(viewModel, navigator)

        PlanPicker(uiState, viewModel::emitEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a true "confirmed" flag becomes PurchaseConfirmed, and a false or absent flag is
        // ignored because getBoolean defaults to false.
        setFragmentResultListener("purchaseConfirmation") { requestKey, bundle ->
            when (bundle.getBoolean("confirmed")) {
                true -> viewModel.emitEvent(PlanPickerEvent.PurchaseConfirmed)
                false -> {}
            }
        }
    }

    override fun onPause() {
        super.onPause()
        refreshJob?.cancel()
        // Since the view is pausing here, repeatOnLifecycle suspends until the next resume, so the
        // first refresh happens then and not now.
        refreshJob = lifecycleScope.launch {
            // Refresh the plans each time the view is resumed again
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.refreshPlans()
            }
        }
    }

    internal companion object
}
