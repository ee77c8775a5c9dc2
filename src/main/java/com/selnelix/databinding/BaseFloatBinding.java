/*
 * Abstract binding base that declares a bindable opacity value for subclasses to store and expose
 * through their layouts.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseFloatBinding extends ViewDataBinding {
    @Bindable
    protected float opacity;

    protected BaseFloatBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
