/*
 * Drives a category screen made of a tab strip over a ViewPager, plus a spinner shown while data
 * loads. bindViews must run first, because it looks up the three views and creates the analytics
 * tracker. setup then fills the pager from the categories data, links the tabs to the pages,
 * restyles the tab text, chooses the starting tab and sends an analytics event. The chosen
 * category title is kept in selectedCategory. It is set when the starting tab is chosen and again
 * on each tab selection, and every tracking call sends it.
 */
package com.selnelix.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnelix.analytics.AnalyticsPathHelper;
import com.selnelix.analytics.downloads.GridCollectionTracker;
import com.selnelix.analytics.setup.MenuTracker;
import com.selnelix.corecomponents.util.FontManager;
import com.selnelix.data.model.CategoriesData;
import com.selnelix.data.model.CategoriesItem;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.view.adapter.CategoriesAdapter;
import com.tabs.pager.linker.TabViewPagerLinker;

import de.sky.online.R;

import java.util.List;

/**
 * Registers itself on the tab layout in setup, so each newly selected tab updates selectedCategory
 * and triggers a tracking call.
 */
public class CategoryTabsController implements TabLayout.OnTabSelectedListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View spinnerView;
    private MenuItemModel menuItem;
    private String selectedCategory;
    private MenuTracker analyticsTracker;

    public void bindViews(final View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        spinnerView = view.findViewById(R.id.spinner);
        // The tracker is created here, so bindViews must run before setup or any tracking call.
        analyticsTracker = new GridCollectionTracker();
    }

    public void setup(final Context context, final FragmentManager fragmentManager, final MenuItemModel menuItemModel, final CategoriesData categoriesData) {

        menuItem = menuItemModel;
        tabLayout.setSelectedTabIndicatorColor(menuItemModel.getBadgeCount());
        // Reverses showSpinner: the spinner is hidden and the pager and tabs are shown again.
        spinnerView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);

        final List<CategoriesItem> categories = categoriesData.getCategories();
        final AnalyticsPathHelper analyticsPathHelper = new AnalyticsPathHelper(true);
        final CategoriesAdapter categoriesAdapter = new CategoriesAdapter(
                fragmentManager,
                analyticsPathHelper,
                categories,
                menuItem.getDeepLink(),
                menuItem.getSortOrder(),
                menuItem.getBadgeCount());
        viewPager.setAdapter(categoriesAdapter);

        final TabViewPagerLinker tabViewPagerLinker = new TabViewPagerLinker(tabLayout, viewPager);
        tabLayout.addOnTabSelectedListener(this);
        tabViewPagerLinker.setUpdateOnPageChange(true);
        // Runs after the adapter and linker are set up, and restyles only the tab views that exist
        // at that moment.
        applyTabFont();

        // The tab is chosen before tracking, so the event carries the title that selectTab stored
        // synchronously.
        selectInitialTab(menuItem, categories);
        trackCategory(context, menuItem);
    }

    /**
     * Priority is: first, the category whose title equals the menu item's description; else index
     * 1 when there are at least two categories and the first is flagged selected; else index 0.
     * Examples: description "Drama" with titles [News, Drama] gives 1. An empty or unmatched
     * description with [A (selected), B, C] gives 1, so B. The same with [A, B] and nothing
     * flagged gives 0.
     */
    private void selectInitialTab(final MenuItemModel menuItemModel, final List<CategoriesItem> categories) {
        Integer selectedCategoryIndex = hasCategoryName(menuItemModel)
                ? findCategoryIndex(menuItemModel, categories) : null;
        if (hasCategoryName(menuItemModel) && selectedCategoryIndex != null) {
            selectTab(selectedCategoryIndex, categories);
        } else if (hasDefaultCategory(categories)) {
            selectTab(1, categories);
        } else {
            selectTab(0, categories);
        }
    }

    private boolean hasCategoryName(final MenuItemModel menuItemModel) {
        return menuItemModel.getDescription() != null && menuItemModel.getDescription().length() > 0;
    }

    /**
     * Scans the whole list without breaking, so when several titles equal the description the last
     * index wins. Returns null when none match. The description must be non-null.
     */
    private Integer findCategoryIndex(final MenuItemModel menuItemModel, final List<CategoriesItem> categories) {
        Integer selectedCategoryIndex = null;
        for (int i = 0; i < categories.size(); i++) {
            CategoriesItem category = categories.get(i);
            if (menuItemModel.getDescription().equals(category.getTitle())) {
                selectedCategoryIndex = i;
            }
        }
        return selectedCategoryIndex;
    }

    private boolean hasDefaultCategory(final List<CategoriesItem> categories) {
        return categories.size() > 1 && categories.get(0).isSelected();
    }

    /**
     * Does nothing for an empty list. The page moves and the title is stored at once, while the
     * tab itself is selected 100 ms later through scheduleTabSelect.
     */
    private void selectTab(final int index, final List<CategoriesItem> categories) {
        if (categories.size() > 0) {
            viewPager.setCurrentItem(index);
            setSelectedCategory(categories.get(index).getTitle());
            scheduleTabSelect(index);
        }
    }

    /*
     * Selects the tab after a short delay.
     */
    private void scheduleTabSelect(final int tabIndex) {
        final CategoryTabsController tabs = this;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> tabs.selectTabAt(tabIndex), 100L);
    }

    private void selectTabAt(final int tabIndex) {
        tabLayout.getTabAt(tabIndex).select();
    }

    /**
     * Walks the tab layout's first child, whose children are the tab views, and gives each
     * TextView inside a tab the regular font from FontManager at Typeface.NORMAL. The font name
     * and typeface are looked up again for each TextView found.
     */
    private void applyTabFont() {
        final ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        final int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            final ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            final int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                final View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    final String fontName = viewPager.getContext().getString(R.string.font_regular);
                    final Typeface typeface = FontManager.getInstance().getTypeface(fontName, viewPager.getContext());
                    ((TextView) tabViewChild).setTypeface(typeface, Typeface.NORMAL);
                }
            }
        }
    }

    /**
     * Hides the pager and tabs while showing the spinner. hideSpinner only hides the spinner, and
     * it is setup that makes the pager and tabs visible again.
     */
    public void showSpinner() {
        spinnerView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    public void hideSpinner() {
        spinnerView.setVisibility(View.GONE);
    }


    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // String.valueOf turns a null tab text into the string "null".
        selectedCategory = String.valueOf(tab.getText());
        trackSelection(tabLayout.getContext());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public void trackSelection(final Context context) {
        // Skipped until setup has stored a menu item.
        if (menuItem != null) {
            analyticsTracker.trackMenuAction(context, menuItem, selectedCategory);
        }
    }

    private void trackCategory(final Context context, final MenuItemModel menuItem) {
        // Unlike trackSelection this has no null check; it is only called from setup after
        // menuItem is assigned.
        analyticsTracker.trackMenuAction(context, menuItem, selectedCategory);
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }
}
