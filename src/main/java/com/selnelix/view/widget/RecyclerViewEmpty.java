/*
 * A RecyclerView subclass that adds no behaviour of its own: each of its three constructors only
 * passes its arguments to the matching RecyclerView constructor.
 */
package com.selnelix.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the kids screens.
 */
public class RecyclerViewEmpty extends RecyclerView {

    public RecyclerViewEmpty(Context context) {
        super(context);
    }

    public RecyclerViewEmpty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmpty(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
