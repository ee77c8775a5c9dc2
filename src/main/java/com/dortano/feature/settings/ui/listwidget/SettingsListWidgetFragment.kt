/*
 * Hosts the settings list screen in Compose and starts it once the fragment's view is first laid
 * out. The view is created, one layout pass runs, and the listener then sends Initialise to the
 * fragment's SettingsListViewModel. Render reads that model's state through the injected navigator
 * and forwards every user event back to the model.
 */
package com.dortano.feature.settings.ui.listwidget

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectState
import javax.inject.Inject

@Instrumented
internal class SettingsListWidgetFragment : BaseSettingsListWidgetFragment() {

    @Inject
    lateinit var navigator: Navigator<SettingsDestination>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Emit the initialise event once the view has been laid out.
        view.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The delegate is lazy, so the view model is only looked up when the emit below
                // reads it.
                val viewModel by viewModels<SettingsListViewModel>()
                // Removing the listener before emitting makes Initialise fire once; left
                // registered, every later layout pass would send it again.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                viewModel.emitEvent(SettingsListEvent.Initialise)
            }
        })
    }

    @Suppress("ComposeViewModelForwarding")
    @Composable
    override fun Render() {
        val viewModel: SettingsListViewModel = viewModel()
        // collectState takes the navigator along with the view model, so navigation is wired up in
        // the same place the state is observed.
        val state by viewModel.collectState(navigator = navigator)
        SettingsListScreen(
            state = state,
            onEventEmitted = viewModel::emitEvent,
            pageType = PageType.Immersive,
        )
    }
}
