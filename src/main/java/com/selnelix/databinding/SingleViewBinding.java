/*
 * Binds a layout whose root is a single view with no variables. The constructor maps and untags
 * that root, and the binding pass only clears the dirty bit that invalidateAll sets.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SingleViewBinding extends LayoutBaseBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View mboundView0;
    private long mDirtyFlags = -1L;

    public SingleViewBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves a single slot for the root view, which is located by binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private SingleViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        View rootView = (View)bindings[0];
        mboundView0 = rootView;
        mboundView0.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized(this) {
            pending = this.mDirtyFlags != 0L;
        }

        return pending;
    }

    protected void executeBindings() {
        // There is nothing to evaluate, so resetting the flags makes hasPendingBindings return
        // false.
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object value) {
        // Accepts every variable id without storing the value, because the layout declares no
        // variables.
        return true;
    }
}
