/*
 * Picks the grid configuration for a catalog screen from resources. The checks run in a fixed
 * order: mode 6 first, then the hero flag, then the is_phone boolean resource, and finally
 * orientation. Single-column setups use GridItem. The other grids use ScaledGridItem, which also
 * takes a reference item width and a maximum column count. Every size is read from dimension
 * resources in pixels.
 */
package com.selnelix.react.collection;

import android.content.res.Resources;

import com.selnelix.view.widget.gridview.item.CatalogGridConfig;
import com.selnelix.view.widget.gridview.item.GridItem;
import com.selnelix.view.widget.gridview.item.ScaledGridItem;

import de.sky.online.R;

public class GridLayoutFactory {

    /**
     * isPortrait is ignored in the mode 6 and hero branches, and addHero is ignored for mode 6.
     */
    public CatalogGridConfig createLayout(final Resources res, final int isListView, final boolean isPortrait, final boolean addHero) {
        // 6 is the TV guide grid type
        if (isListView == 6) {
            // One column with both an item layout and a hero layout, using the TV guide margins
            // and page margin.
            return new GridItem(1,
                    R.layout.grid_item_tv_guide,
                    R.layout.grid_tv_guide_hero_item,
                    R.drawable.placeholder_16_9,
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_tv_guide_horizontal_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_tv_guide_top_bottom_margin),
                    (int) res.getDimensionPixelSize(R.dimen.tv_guide_page_margin),
                    (int) res.getDimensionPixelSize(R.dimen.tv_guide_grid_vertical_spacing),
                    (int) res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_height_entertainment_hero));
        }

        if(addHero){
            // Hero screens get one column of landscape items with a separate hero layout, on
            // phones and tablets alike.
            return new GridItem(1,
                    R.layout.grid_item_landscape,
                    R.layout.grid_item_nowtv_coming_soon_list, R.drawable.placeholder_16_9,
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_horizontal_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_top_bottom_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_grid_leftright_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_grid_vertical_spacing),
                    (int) res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_height_entertainment_hero));
        }

        // The is_phone boolean resource decides between the phone and tablet layouts.
        if (res.getBoolean(R.bool.is_phone)) {
            return createPhoneLayout(res, isPortrait);
        } else {
            return createTabletLayout(res, isPortrait);
        }
    }

    /**
     * Phones show a ScaledGridItem in portrait and a one-column GridItem in landscape.
     */
    private CatalogGridConfig createPhoneLayout(final Resources res, final boolean isPortrait) {
        if (isPortrait) {
            // This is the same configuration as the tablet portrait case: placeholder_9_16, the
            // portrait margins and the portrait reference width.
            return new ScaledGridItem(
                    (int) res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_width_portrait),
                    (int) res.getInteger(R.integer.maximum_grid_columns_potrait),
                    R.layout.grid_item,
                    R.drawable.placeholder_9_16,
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_horizontal_margin_portrait),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_top_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_grid_leftright_margin_portrait),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_grid_vertical_spacing),
                    (int) res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_height_movie_hero));
        } else {
            // This GridItem passes a single layout, not an item layout plus a hero layout as the
            // mode 6 and hero branches do.
            return new GridItem(
                    1,
                    R.layout.grid_item_nowtv_single_list,
                    R.drawable.placeholder_16_9,
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_horizontal_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_top_bottom_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_grid_leftright_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_grid_vertical_spacing),
                    (int) res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_height_entertainment_hero));
        }
    }

    /**
     * Tablets always use ScaledGridItem. Only the landscape case switches to the landscape
     * reference width, the entertainment column limit and grid_item_landscape.
     */
    private CatalogGridConfig createTabletLayout(final Resources res, boolean isPortrait) {
        if (isPortrait) {
            return new ScaledGridItem(
                    (int) res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_width_portrait),
                    (int) res.getInteger(R.integer.maximum_grid_columns_potrait),
                    R.layout.grid_item,
                    R.drawable.placeholder_9_16,
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_horizontal_margin_portrait),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_top_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_grid_leftright_margin_portrait),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_grid_vertical_spacing),
                    (int) res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_height_movie_hero));
        } else {
            return new ScaledGridItem(
                    (int) res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_width_landscape),
                    (int) res.getInteger(R.integer.maximum_grid_columns_entertainment),
                    R.layout.grid_item_landscape,
                    R.drawable.placeholder_16_9,
                    (int)res.getDimensionPixelSize(R.dimen.nowtv_item_horizontal_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_item_top_bottom_margin),
                    (int) res.getDimensionPixelSize(R.dimen.nowtv_grid_leftright_margin),
                    (int)res.getDimensionPixelSize(R.dimen.nowtv_grid_vertical_spacing),
                    (int)res.getDimensionPixelSize(R.dimen.catalog_grid_item_ref_height_entertainment_hero));
        }
    }
}
