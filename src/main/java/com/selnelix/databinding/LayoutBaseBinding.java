/*
 * Abstract binding base that adds no views or variables and only forwards the construction
 * arguments to ViewDataBinding.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutBaseBinding extends ViewDataBinding {
    protected LayoutBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
