/*
 * Abstract binding base exposing the layout's expandable text view as a public field, so callers
 * can reach it without looking up views.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.selnelix.view.widget.ExpandableTextView;

public abstract class ExpandableTextBaseBinding extends ViewDataBinding {
    public final ExpandableTextView expandableText;

    protected ExpandableTextBaseBinding(Object bindingComponent, View root, int localFieldCount, ExpandableTextView expandableText) {
        super(bindingComponent, root, localFieldCount);
        this.expandableText = expandableText;
    }
}
