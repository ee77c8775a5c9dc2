/*
 * Picks the fragment factory for a theme; with only one theme value, every call returns a paging
 * grid factory for the given menu item.
 */
package com.selnelix.layoutfactory

import androidx.fragment.app.FragmentManager
import com.selnelix.data.model.MenuItemModel
import com.selnelix.layoutfactory.paging.PagingGridFragmentFactory

object FragmentFactories {
    @JvmStatic
    fun createFragmentFor(
        theme: ThemeType,
        fragmentManager: FragmentManager,
        menuItemModel: MenuItemModel
    ): RenderObservableFragmentFactory =
        when (theme) {
            ThemeType.NOWTV -> PagingGridFragmentFactory(fragmentManager, menuItemModel)
        }
}
