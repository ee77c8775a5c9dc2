/*
 * Hosts the collection detail screen in the same way as the browse screen. Render collects
 * CollectionDetailViewModel state through ArchStateHelper with the injected navigator and draws
 * CollectionDetailScreen, whose events return to the view model. After the view is created,
 * actions menu intents are mapped and sent through that navigator, so the menu can drive this
 * screen's navigation.
 */
package com.dortano.feature.browse.ui.screens.collection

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
class CollectionDetailFragment : BaseCollectionFragment() {

    @Inject
    lateinit var navigator: Navigator<CollectionDetailNavigationEvent>

    @Inject
    lateinit var actionsMenuFragmentNavigation: ActionsMenuFragmentNavigation

    @Composable
    override fun Render() {
        val viewModel: CollectionDetailViewModel = viewModel()

        // RESUMED is passed as the minimum lifecycle state, as in BrowseFragment.
        val state by ArchStateHelper.collectAsState(
            viewModel = viewModel,
            navigator = navigator,
            minimumLifecycleState = Lifecycle.State.RESUMED,
        )

        CollectionDetailScreen(state = state, onEvent = viewModel::emitEvent)
    }

    /**
     * Menu intents become Select events here rather than the Navigate events that BrowseFragment
     * sends; both go through mapActionsMenuIntent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Forward navigation requests from the actions menu to this screen's navigator.
        actionsMenuFragmentNavigation.collect { intent ->
            navigator.navigate(
                CollectionDetailNavigationEvent.Select(intent = mapActionsMenuIntent(intent)),
            )
        }
    }
}
