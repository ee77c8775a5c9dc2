/*
 * Shows a Compose screen built from GroupDetailViewModel state and sends actions-menu intents to
 * the same navigator that the state observation uses. Both injected fields must be set before
 * onViewCreated or Render runs, or the lateinit access throws.
 */
package com.dortano.feature.browse.ui.screens.group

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
internal class GroupDetailFragment : BaseComposeFragment() {

    @Inject
    lateinit var navigator: Navigator<GroupDetailNavigation>

    @Inject
    lateinit var actionsMenuFragmentNavigation: ActionsMenuFragmentNavigation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each actions-menu intent is mapped and wrapped in ActionsMenuEvent, so it reaches the
        // same navigator that is passed to observeState below.
        actionsMenuFragmentNavigation.collectIntents { intent ->
            navigator.navigate(GroupDetailNavigation.ActionsMenuEvent(intent.map()))
        }
    }

    @Composable
    override fun Render() {
        // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same
        // view model outlives recompositions.
        val viewModel: GroupDetailViewModel = viewModel()
        val state by viewModel.observeState(navigator, Lifecycle.State.RESUMED)

        // Screen events go straight back into the view model through emitEvent.
        GroupDetailScreen(
            state = state,
            onForwardEvent = viewModel::emitEvent
        )
    }
}
