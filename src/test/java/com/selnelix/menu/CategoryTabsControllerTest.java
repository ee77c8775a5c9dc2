/*
 * Binds a CategoryTabsController to an inflated paging-grid page and sets it up with three
 * categories and a menu item whose description names the category to open at. It checks the tab
 * count and titles, the initial tab and page, and that the tab strip and the pager stay in step
 * whichever one moves. After each move it reads the controller's selected category. The test
 * always calls bindViews before setup, and a second controller whose item names no category checks
 * which category opens by default.
 */
package com.selnelix.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnelix.analytics.AdobeAnalyticsConfigLoader;
import com.selnelix.data.model.CategoriesData;
import com.selnelix.data.model.CategoriesItem;
import com.selnelix.data.model.MenuItemModel;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** A paging grid shows one tab a category, opens at the category the menu item names, and follows the chosen tab; its tab follows the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryTabsControllerTest {

    /**
     * Both setups use these categories, so positions are 0 Featured, 1 Drama and 2 Comedy in every
     * index assertion below; only the first entry is flagged selected.
     */
    private final CategoriesData categories = CategoriesData.builder().categories(Arrays.asList(
            CategoriesItem.builder().title("Featured").selected(true).build(),
            CategoriesItem.builder().title("Drama").build(),
            CategoriesItem.builder().title("Comedy").build())).build();

    @Test
    public void tabsOpenAtTheNamedCategoryAndFollowTheChosenTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The tabs report to analytics, whose configuration the app loads at its start.
        AdobeAnalyticsConfigLoader.loadConfig(activity.getApplicationContext());
        // A null parent leaves the page unattached to the activity; the tab layout and pager are
        // looked up inside it.
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_paging_grid, null);
        CategoryTabsController tabs = new CategoryTabsController();
        tabs.bindViews(page);
        TabLayout tabLayout = page.findViewById(R.id.tab_layout);
        ViewPager pager = page.findViewById(R.id.view_pager);

        // item("Comedy") carries "Comedy" as the description, and Comedy sits at index 2 of the
        // categories, so tab 2 and page 2 are expected.
        tabs.setup(activity, activity.getSupportFragmentManager(), item("Comedy"), categories);
        // Advancing the main looper 100 ms lets work that setup posted run before the selection is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(3, tabLayout.getTabCount());
        assertEquals("Drama", tabLayout.getTabAt(1).getText().toString());
        assertEquals(2, tabLayout.getSelectedTabPosition());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Comedy", tabs.getSelectedCategory());

        // No idle follows the select, so the pager's page must change synchronously for the next
        // assertion to pass.
        tabLayout.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Featured", tabs.getSelectedCategory());

        // A swiped page selects its tab.
        pager.setCurrentItem(1);
        assertEquals(1, tabLayout.getSelectedTabPosition());
        assertEquals("Drama", tabs.getSelectedCategory());

        // Without a named category, a default first category makes the second the first shown.
        CategoryTabsController other = new CategoryTabsController();
        other.bindViews(LayoutInflater.from(activity).inflate(R.layout.fragment_paging_grid, null));
        other.setup(activity, activity.getSupportFragmentManager(), item(""), categories);
        // This controller gets a page of its own, so nothing selected on the first one carries
        // over.
        assertEquals("Drama", other.getSelectedCategory());
    }

    /**
     * Only the description varies between calls; it carries the category name, and an empty string
     * names none.
     */
    private static MenuItemModel item(String category) {
        return MenuItemModel.builder().setTitle("Movies").setDeepLink("/movies").setSortOrder(3)
                .setDescription(category).setBadgeCount(0xFF445566).build();
    }
}
