package com.selnelix.view.widget.gridview.item;

class ItemWidthCalculator {

    private final int totalWidth;
    private final int maxColumns;
    private final int gutter;
    private final int itemWidth;

    ItemWidthCalculator(int totalWidth, int maxColumns, int gutter, int itemWidth) {
        this.totalWidth = totalWidth;
        this.maxColumns = maxColumns;
        this.gutter = gutter;
        this.itemWidth = itemWidth;
    }

    /**
     * Number of items that fit the width with a gutter on each side, capped at maxColumns when it
     * is positive.
     */
    public int calculateColumnCount() {
        // Integer division truncates: width 1000, gutter 10 and item 180 give (1000 - 20) / (180 +
        // 20) = 4 columns. A width under two gutters gives zero or less.
        int cols = (totalWidth - gutter * 2) / (itemWidth + gutter*2);

        if(maxColumns > 0 && cols > maxColumns){
            cols = maxColumns;
        }
        return cols;
    }

}
