/*
 * Builds the paging grid fragment for a menu item and places it in the content container. It
 * reuses the fragment already registered under the same tag when that fragment shows the same
 * item. createFragment first finds or creates the fragment, then replaces the container's content
 * under that tag. It returns the same instance it committed.
 */
package com.selnelix.layoutfactory.paging

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selnelix.common.RenderObservableFragment
import com.selnelix.data.model.MenuItemModel
import com.selnelix.layoutfactory.RenderObservableFragmentFactory
import com.selnelix.view.fragment.PagingGridFragment
import de.sky.online.R

class PagingGridFragmentFactory(
    private val fragmentManager: FragmentManager,
    private val menuItemModel: MenuItemModel
) : RenderObservableFragmentFactory {
    override fun createFragment(enablePaging: Boolean): RenderObservableFragment {
        val fragment = findOrCreateFragment(fragmentManager, menuItemModel)
        // Allowing state loss lets the commit run after state is saved, but the replacement can
        // then be lost if the activity is restored.
        fragmentManager
            .beginTransaction()
            .replace(R.id.content_container, fragment as Fragment, "pagingGridTag")
            .commitAllowingStateLoss()
        return fragment
    }

    private fun findOrCreateFragment(
        fragmentManager: FragmentManager,
        menuItemModel: MenuItemModel
    ): RenderObservableFragment {
        // The safe cast gives null both when no fragment has the tag and when the tagged fragment
        // is another type, so both cases create a new one.
        val oldFragment = fragmentManager.findFragmentByTag("pagingGridTag") as? PagingGridFragment
        return if (oldFragment != null) {
            val oldMenuItemModel = oldFragment.arguments?.getParcelable<MenuItemModel>("PARAM_MENU_ITEM")
            // A missing stored argument forces a new fragment. Only these three fields are
            // compared, so items that differ in any other field still reuse the old fragment.
            if (oldMenuItemModel != null            /* check if old menuItemModel is the same as new one */
                && oldMenuItemModel.deepLink == menuItemModel.deepLink
                && oldMenuItemModel.sortOrder == menuItemModel.sortOrder
                && oldMenuItemModel.title == menuItemModel.title
            ) {
                oldFragment
            } else {
                PagingGridFragment.newInstance(menuItemModel)
            }
        } else {
            // if there is no old fragment then just create a new one
            PagingGridFragment.newInstance(menuItemModel)
        }
    }
}
