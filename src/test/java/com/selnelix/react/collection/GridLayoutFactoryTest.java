/*
 * Checks how GridLayoutFactory.createLayout chooses a grid's column count and hero layout, reading
 * the app's real dimension and integer resources through Robolectric's application.
 */
package com.selnelix.react.collection;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import com.selnelix.view.widget.gridview.item.CatalogGridConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.sky.online.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GridLayoutFactoryTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final GridLayoutFactory factory = new GridLayoutFactory();

    @Test
    public void tvGuideAndHeroGridsHaveOneColumnAndPhonePortraitFollowsTheWidth() {
        // With 6 as the second argument, the grid keeps one column even at a width of 2000 and
        // uses the TV guide hero layout.
        CatalogGridConfig tvGuide = factory.createLayout(res, 6, true, false);
        assertEquals(1, tvGuide.getColumnCount(2000));
        assertEquals(R.layout.grid_tv_guide_hero_item, tvGuide.getHeroLayoutId());

        // A true fourth argument also gives one column, even with 0 as the second argument.
        assertEquals(1, factory.createLayout(res, 0, true, true).getColumnCount(2000));

        CatalogGridConfig portrait = factory.createLayout(res, 0, true, false);
        int item = res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_width_portrait);
        int gutter = res.getDimensionPixelSize(R.dimen.nowtv_item_horizontal_margin_portrait);
        // The width fits two items, each with a gutter on both sides, plus an outer gutter on each
        // side. For example, an item of 100 and a gutter of 10 give 2 × 120 + 20 = 260, which is
        // two columns.
        assertEquals(2, portrait.getColumnCount(2 * (item + 2 * gutter) + 2 * gutter));
        // Ten item widths are expected to give exactly the portrait maximum read from the integer
        // resource.
        assertEquals(res.getInteger(R.integer.maximum_grid_columns_potrait), portrait.getColumnCount(10 * item));
    }
}
