/*
 * Abstract base that stores the spacing, margin, span and height values shared by GridItem and
 * ScaledGridItem, and answers the CatalogGridConfig getters built from them. Subclasses supply the
 * column count and the tile height. All fields are final and set once in the constructor.
 */
package com.selnelix.view.widget.gridview.item;

import de.sky.online.R;

public abstract class GridItemStyle implements CatalogGridConfig {

    protected final int spanCount;
    protected final int itemSpacing;
    protected final int sideMargin;
    protected final int topMargin;
    protected final int itemHeight;

    public GridItemStyle(
            int spanCount,
            int itemSpacing,
            int sideMargin,
            int topMargin,
            int itemHeight) {

        this.spanCount = spanCount;
        this.itemSpacing = itemSpacing;
        this.sideMargin = sideMargin;
        this.topMargin = topMargin;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getItemLayoutId() {
        return spanCount;
    }

    @Override
    public int getItemSpacing() {
        return itemSpacing;
    }

    /**
     * The hero image height is the itemHeight constructor value.
     */
    @Override
    public int getHeroImageHeight() {
        return itemHeight;
    }

    @Override
    public int getHeroLayoutId() {
        // GridItem overrides this so that a different hero layout can be used.
        return R.layout.grid_hero_item;
    }
}
