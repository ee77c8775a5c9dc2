/*
 * Gives each grid cell spacing by position. A leading hero gets none, shortform items get only a
 * top gap, and other cells get full spacing on the outer edges and a smaller inner margin between
 * columns. Column and row tests shift by one position when the list starts with a hero, since the
 * hero fills the first row.
 */
package com.selnelix.view.widget.gridview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.data.model.CatalogItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.view.widget.gridview.item.CatalogGridConfig;

import java.util.List;

class CatalogItemDecoration extends RecyclerView.ItemDecoration {

    private final List<CatalogItem> items;
    private final int fullMargin;
    private final int halfMargin;
    private final boolean useFullMargin;
    private final boolean hasHeader;
    private final int spanCount;

    CatalogItemDecoration(final List<CatalogItem> items,
                          final CatalogGridConfig gridConfig,
                          final boolean useFullMargin,
                          final int columns) {

        this.items = items;
        this.useFullMargin = useFullMargin;
        spanCount = columns;
        fullMargin = gridConfig.getItemSpacing();
        // Fixed at construction, so it reflects the list's first item at the time the decoration
        // was built.
        hasHeader = !items.isEmpty() && items.get(0).isHero();
        // The inner side margin is a third of the item spacing, using integer division; for
        // example, 24 px spacing gives 8 px.
        halfMargin = fullMargin / 3;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        final int position = parent.getChildLayoutPosition(view);

        if (isHeaderPosition(position)) {
            outRect.set(0, 0, 0, 0);
        } else if (isShortform(position)) {
            outRect.set(0, topOffset(position), 0, 0);
        } else {
            outRect.set(
                    isFirstColumn(position) ? fullMargin : halfMargin,
                    topOffset(position),
                    isLastColumn(position) ? fullMargin : halfMargin,
                    0);
        }
    }

    private boolean isShortform(final int position) {
        return items.get(position).getType().getValue().contains(ContentType.TYPE_ASSET_SHORTFORM.getValue());
    }

    private int topOffset(final int position) {
        return useFullMargin
                ? fullMargin
                : isFirstRow(position) ? fullMargin : fullMargin / 2;
    }

    private boolean isFirstRow(final int position) {
        // With a hero, or for a shortform item, position spanCount still counts as first row; for
        // example, with 3 columns and a hero, positions 1 to 3 form the first row.
        return (!hasHeader && !(isShortform(position)))
                ? position < spanCount
                : position <= spanCount;
    }

    private boolean isHeaderPosition(final int position) {
        return position == 0 && items.get(position).isHero();
    }

    private boolean isFirstColumn(final int position) {
        // A hero shifts positions by one. With 3 columns and a hero, positions 1, 4, 7 are first
        // column and 3, 6, 9 last; without a hero, 0, 3, 6 and 2, 5, 8.
        return hasHeader ? ((position - 1) % spanCount) == 0 : (position % spanCount) == 0;
    }

    private boolean isLastColumn(final int position) {
        return hasHeader ? (position % spanCount) == 0 : ((position + 1) % spanCount) == 0;
    }
}
