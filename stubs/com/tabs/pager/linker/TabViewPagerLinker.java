// Stand-in for the tabs library's TabViewPagerLinker (com.tabs.pager.linker, not served).
package com.tabs.pager.linker;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Links a TabLayout to a ViewPager: one tab a page, titled from the adapter, and the page follows the
 * selected tab. With setUpdateOnPageChange(true) the selected tab also follows the page.
 */
public class TabViewPagerLinker {

    private final TabLayout tabLayout;
    private final ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener;

    public TabViewPagerLinker(final TabLayout tabLayout, final ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.pageListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        final PagerAdapter adapter = viewPager.getAdapter();
        tabLayout.removeAllTabs();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)), i == viewPager.getCurrentItem());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    public void setUpdateOnPageChange(final boolean update) {
        viewPager.removeOnPageChangeListener(pageListener);
        if (update) {
            viewPager.addOnPageChangeListener(pageListener);
        }
    }
}
