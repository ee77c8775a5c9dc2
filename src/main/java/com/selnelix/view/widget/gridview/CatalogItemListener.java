/*
 * Receives grid item clicks and paging requests; the value shouldLoadMore returns becomes the
 * grid's pending-load flag.
 */
package com.selnelix.view.widget.gridview;

import com.selnelix.data.model.CatalogItem;

public interface CatalogItemListener {
    void onItemClick(CatalogItem item, int position);

    void onPlayClick(CatalogItem item, int position);

    boolean shouldLoadMore(int currentCount);
}
