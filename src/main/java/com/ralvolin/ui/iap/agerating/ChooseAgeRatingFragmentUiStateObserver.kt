/*
 * Launches two independent collectors of the view model's UI state in the given scope. The first
 * toggles the loading views on every state. It then calls setupScreen only when the choices are
 * non-empty and differ from the previous ones. The second applies the selection for every state
 * whose choices are non-empty. collectLatest cancels an unfinished call when a newer value
 * arrives.
 */
package com.ralvolin.ui.iap.agerating

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal object ChooseAgeRatingFragmentUiStateObserver {
    fun observe(
        scope: CoroutineScope,
        fragment: ChooseAgeRatingFragment,
    ) {
        scope.launch {
            viewModel(fragment).uiState
                .onEach { state ->
                    binding(fragment).loadingProgress.isVisible = state.isLoading
                    // The content becomes INVISIBLE rather than GONE, so it keeps its layout space
                    // while loading.
                    binding(fragment).groupAfterDataLoaded.isInvisible = state.isLoading
                }.filter { it.choices.items.isNotEmpty() }
                .map { it.choices }
                .distinctUntilChanged()
                .collectLatest { setupScreen(fragment, it) }
        }
        scope.launch {
            viewModel(fragment).uiState
                .filter { it.choices.items.isNotEmpty() }
                .collectLatest { state ->
                    applySelection(fragment, state.selection)
                }
        }
    }
}
