package com.selnelix.view.widget.gridview.item;

/**
 * How a catalogue grid lays out its items: columns, spacing, sizes and the item layout.
 */
public interface CatalogGridConfig {

    int getItemLayoutId();

    int getItemSpacing();

    int getHeroImageHeight();

    int getHeroLayoutId();

    int getColumnCount(int width);

    int getTileHeight();
}
