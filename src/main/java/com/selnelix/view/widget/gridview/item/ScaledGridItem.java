/*
 * Grid configuration whose column count follows the available width, unlike GridItem's fixed
 * count.
 */
package com.selnelix.view.widget.gridview.item;

public class ScaledGridItem extends GridItemStyle {

    private final int itemWidth;
    private final int maxColumns;
    private final int tileHeight;
    private final int tileSpacing;

    public ScaledGridItem(
            int itemWidth,
            int maxColumns,
            int spanCount,
            int itemSpacing,
            int sideMargin,
            int topMargin,
            int tileHeight,
            int tileSpacing,
            int itemHeight) {

        super(spanCount, itemSpacing, sideMargin, topMargin, itemHeight);
        this.itemWidth = itemWidth;
        this.maxColumns = maxColumns;
        this.tileHeight = tileHeight;
        this.tileSpacing = tileSpacing;
    }

    @Override
    public int getColumnCount(int width) {
        // sideMargin serves as the gutter. With width 1080, sideMargin 20 and itemWidth 300, (1080
        // - 40) / (300 + 40) gives 3 columns, which drops to 2 if maxColumns is 2. A maxColumns of
        // 0 or less means no cap.
        return new ItemWidthCalculator(width, maxColumns, sideMargin, itemWidth).calculateColumnCount();
    }

    @Override
    public int getTileHeight() {
        return tileHeight;
    }
}
