/*
 * Binds a fixed position to a view's click listener, so each click calls onItemClick with that
 * position and the clicked view.
 */
package com.selnelix.ui.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final int position;

    final OnItemClickListener listener;

    public PositionClickListener(final OnItemClickListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        listener.onItemClick(position, view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
