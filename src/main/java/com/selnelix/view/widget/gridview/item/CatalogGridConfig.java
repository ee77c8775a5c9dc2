package com.selnelix.view.widget.gridview.item;

/**
 * How a catalogue grid lays out its items: columns, spacing, sizes and the item layout.
 */
public interface CatalogGridConfig {

    int getSpanCount();

    int getItemSpacing();

    int getItemHeight();

    int getLayoutId();

    int getColumnCountForWidth(int width);

    int getTileHeight();
}
