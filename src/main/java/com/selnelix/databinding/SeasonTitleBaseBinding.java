/*
 * Abstract binding base that exposes a single title text view for concrete season-title layouts.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;

public abstract class SeasonTitleBaseBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the view the subclass passes in.
     */
    public final CustomTextView title;

    protected SeasonTitleBaseBinding(Object bindingComponent, View root, int localFieldCount, CustomTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }
}
