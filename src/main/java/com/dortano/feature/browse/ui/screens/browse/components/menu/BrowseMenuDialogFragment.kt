/*
 * Shows the browse menu as a dialog. The view model's state is collected with the injected
 * navigator, each menu item becomes an ItemPicker option, and the picker's events go back to
 * BrowseMenuViewModel.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.ArchStateHelper
import com.dortano.ui.arch.Navigator
import com.dortano.ui.itempicker.ItemPicker
import com.dortano.ui.itempicker.ItemPickerItem
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class BrowseMenuDialogFragment : ComposeDialogFragment() {

    @Inject
    lateinit var navigator: Navigator<BrowseMenuNavigationEvent>

    @Composable
    override fun Render() {
        val viewModel: BrowseMenuViewModel = viewModel()

        // Unlike the two full screens, no minimum lifecycle state is given here, so
        // ArchStateHelper's default applies.
        val state by ArchStateHelper.collectAsState(
            viewModel = viewModel,
            navigator = navigator,
        )

        ItemPicker(
            items = state.menu.items.map { menuItem ->
                ItemPickerItem.Option(
                    id = menuItem.id,
                    isSelected = menuItem == state.menu.selectedItem,
                    title = menuItem.title,
                    icon = menuItem.icon,
                )
            },
            onEvent = viewModel::emitEvent,
        )
    }
}
