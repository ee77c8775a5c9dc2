/*
 * Grid configuration with a fixed column count. GridItem passes span, spacing, margins and item
 * height up to GridItemStyle, and keeps its own column count, hero layout and tile height. The
 * eight-argument constructor fills in the default hero layout and delegates to the nine-argument
 * one, so both paths end in the same setup.
 */
package com.selnelix.view.widget.gridview.item;

import de.sky.online.R;

public class GridItem extends GridItemStyle {

    private final int columnCount;
    private final int layoutId;
    private final int tileHeight;
    private final int tileSpacing;

    public GridItem(
            int columnCount,
            int spanCount,
            int itemSpacing,
            int sideMargin,
            int topMargin,
            int tileHeight,
            int tileSpacing,
            int itemHeight) {
        this(columnCount, spanCount, R.layout.grid_hero_item, itemSpacing, sideMargin, topMargin, tileHeight, tileSpacing, itemHeight);
    }

    public GridItem(
            int columnCount,
            int spanCount,
            int layoutId,
            int itemSpacing,
            int sideMargin,
            int topMargin,
            int tileHeight,
            int tileSpacing,
            int itemHeight) {

        super(spanCount, itemSpacing, sideMargin, topMargin, itemHeight);

        this.columnCount = columnCount;
        this.layoutId = layoutId;
        this.tileHeight = tileHeight;
        this.tileSpacing = tileSpacing;
    }

    @Override
    public int getHeroLayoutId() {
        return layoutId;
    }

    @Override
    public int getColumnCount(int width) {
        return columnCount;
    }

    @Override
    public int getTileHeight() {
        return tileHeight;
    }
}
