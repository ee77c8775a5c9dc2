package com.selnelix.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space between the rows of a vertical list; the first row keeps its place.
 */
public class ItemOrientation extends RecyclerView.ItemDecoration {

    private final int rowSpacing;

    public ItemOrientation(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = rowSpacing;
        }
    }
}
