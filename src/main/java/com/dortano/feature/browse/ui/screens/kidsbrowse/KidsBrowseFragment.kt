/*
 * Hosts the kids browse Compose screen on top of BrightnessSoundSwipeControlsPresenter, driving it
 * from KidsBrowseViewModel state. Actions-menu intents and view-model observation both feed one
 * injected navigator, which must be set, like the menu navigation, before onViewCreated or Render
 * runs.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.actionsmenu.ActionsMenuFragmentNavigation
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.observeState
import javax.inject.Inject
import mappers.map

@Instrumented
internal class KidsBrowseFragment : BrightnessSoundSwipeControlsPresenter() {

    @Inject
    lateinit var navigator: Navigator<KidsBrowseNavigation>

    @Inject
    lateinit var actionsMenuFragmentNavigation: ActionsMenuFragmentNavigation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every intent collected from the actions menu is converted with map() and wrapped as
        // KidsBrowseNavigation.ActionsMenuEvent before reaching the navigator.
        actionsMenuFragmentNavigation.collectIntents { intent ->
            navigator.navigate(KidsBrowseNavigation.ActionsMenuEvent(intent.map()))
        }
    }

    @Composable
    override fun Render() {
        // The androidx viewModel() call reuses the owner-scoped KidsBrowseViewModel across
        // recompositions instead of creating a new one.
        val viewModel: KidsBrowseViewModel = viewModel()
        // observeState receives the navigator and RESUMED, and the delegated state is read again
        // on each recomposition.
        val state by viewModel.observeState(navigator, Lifecycle.State.RESUMED)

        KidsBrowseScreen(
            state = state,
            onForwardEvent = viewModel::emitEvent,
        )
    }
}
