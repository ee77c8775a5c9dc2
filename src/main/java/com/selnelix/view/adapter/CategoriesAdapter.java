/*
 * Gives a pager one GridFragment per category, built on demand from the category at that position
 * plus the analytics helper, section navigation, submenu id and bucket colour fixed at
 * construction. Page count and page titles read the same list, which thus sets the pages' number
 * and order.
 */
package com.selnelix.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.data.model.CategoriesItem;
import com.selnelix.view.fragment.GridFragment;

import java.util.List;

/**
 * One grid page per category of a menu item, titled with the category's title.
 */
public class CategoriesAdapter extends FragmentStatePagerAdapter {

    private final AnalyticsPathHelper analyticsPathHelper;
    private final List<CategoriesItem> categories;
    private final String sectionNavigation;
    private final int subMenuId;
    private final int bucketColor;

    public CategoriesAdapter(final FragmentManager fragmentManager,
                             final AnalyticsPathHelper analyticsPathHelper,
                             final List<CategoriesItem> categories,
                             final String sectionNavigation,
                             final int subMenuId,
                             final int bucketColor) {
        // With this behaviour only the page on screen reaches RESUMED; the others stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.analyticsPathHelper = analyticsPathHelper;
        this.categories = categories;
        this.sectionNavigation = sectionNavigation;
        this.subMenuId = subMenuId;
        this.bucketColor = bucketColor;
    }

    @Override
    public Fragment getItem(final int position) {
        // A new fragment each call; the position must lie within the list, or List.get throws.
        return GridFragment.newInstance(categories.get(position), analyticsPathHelper, sectionNavigation, subMenuId, bucketColor);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return categories.get(position).getTitle();
    }
}
