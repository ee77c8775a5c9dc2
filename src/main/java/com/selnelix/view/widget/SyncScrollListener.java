/*
 * Copies each vertical RecyclerView scroll delta onto a second view. That view scrolls along until
 * its scrollY reaches the bottom edge of the boundary view, and back down to zero. With no
 * boundary view set, only the inherited scroll handling runs.
 */
package com.selnelix.view.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SyncScrollListener extends HidingScrollListener {

    private View boundaryView;
    private View scrollView;

    public SyncScrollListener(View scrollView, View boundaryView) {
        this.scrollView = scrollView;
        this.boundaryView = boundaryView;
    }

    public void setBoundaryView(View boundaryView) {
        this.boundaryView = boundaryView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (boundaryView == null) {
            return;
        }

        int boundary_position = boundaryView.getBottom();

        if (((dy > 0 && scrollView.getScrollY() < boundary_position) || (dy < 0 && scrollView.getScrollY() > 0))) {
            scrollView.scrollBy(0, dy);
        }
        // Clamps any overshoot from the scrollBy above. For example, with a boundary bottom of
        // 200, scrollY 190 and dy 30, scrollY becomes 220 and is reset to 200.
        if (dy > 0 && scrollView.getScrollY() >= boundary_position) {
            scrollView.scrollTo(0, boundary_position);
        } else if (dy < 0 && scrollView.getScrollY() <= 0) {
            scrollView.scrollTo(0, 0);
        }
    }
}
