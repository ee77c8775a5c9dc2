/*
 * Puts the search UI inside a fragment: Render gets a SearchViewModel, collects its state with the
 * injected navigator at Lifecycle.State.RESUMED, and hands that state, the query state and the
 * event callback to SearchScreen.
 */
package com.dortano.feature.search.ui.screens.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.Navigator
import com.dortano.ui.arch.collectWithNavigator
import com.dortano.ui.lifecycle.LifecycleEffect
import javax.inject.Inject

class SearchFragment : SearchBaseFragment() {

    @Inject
    lateinit var navigator: Navigator<SearchDestination>

    @Composable
    @Suppress("FunctionName")
    override fun Render() {
        val viewModel = viewModel<SearchViewModel>()
        val state by viewModel.collectWithNavigator(navigator, Lifecycle.State.RESUMED)
        // Hooked through LifecycleEffect's onStart rather than called in the composable body,
        // where it would run again on every recomposition.
        LifecycleEffect {
            onStart { viewModel.onScreenStart() }
        }
        SearchScreen(
            state,
            viewModel.queryState,
            viewModel::emitEvent,
        )
    }
}
