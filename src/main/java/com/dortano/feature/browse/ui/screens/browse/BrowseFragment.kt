/*
 * Hosts the browse screen. Render gets a BrowseViewModel, collects its state through
 * ArchStateHelper together with the injected navigator, and draws BrowseScreen, which sends user
 * events back through emitEvent. Once the view exists, intents from the actions menu are mapped
 * and pushed through the same navigator, so screen events and menu choices share one navigation
 * path.
 */
package com.dortano.feature.browse.ui.screens.browse

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.feature.actionsmenu.ActionsMenuFragmentNavigation
import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import navigationmapping.mapActionsMenuIntent

@AndroidEntryPoint
class BrowseFragment : BaseBrowseFragment() {

    @Inject
    lateinit var navigator: Navigator<BrowseNavigationEvent>

    @Inject
    lateinit var actionsMenuFragmentNavigation: ActionsMenuFragmentNavigation

    @Composable
    override fun Render() {
        val viewModel: BrowseViewModel = viewModel()

        // RESUMED is passed as the minimum lifecycle state, so this screen's collection is tied to
        // the resumed stage.
        val state by ArchStateHelper.collectAsState(
            viewModel = viewModel,
            navigator = navigator,
            minimumLifecycleState = Lifecycle.State.RESUMED,
        )

        BrowseScreen(state = state, onEvent = viewModel::emitEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Forward navigation requests from the actions menu to this screen's navigator.
        actionsMenuFragmentNavigation.collect { intent ->
            navigator.navigate(
                BrowseNavigationEvent.Navigate(intent = mapActionsMenuIntent(intent)),
            )
        }
    }
}
