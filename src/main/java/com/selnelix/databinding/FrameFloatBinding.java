/*
 * Binds a single frame layout and accepts an opacity value through variable id 10. The value is
 * stored in the inherited bindable field. The rebind pass only clears the dirty mask and applies
 * nothing to the frame.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FrameFloatBinding extends BaseFloatBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;
    private final FrameLayout frameLayout;
    private long mDirtyFlags;

    public FrameFloatBinding(DataBindingComponent bindingComponent, View root) {
        // One slot: the root frame at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }

    private FrameFloatBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks the full refresh.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 10 expects a Float: null fails on unboxing and any other type fails on the cast. Any
        // other id returns false.
        if (10 == variableId) {
            setOpacity(((Float) variable).floatValue());
        } else {
            return false;
        }
        return true;
    }

    public void setOpacity(float opacity) {
        // Stores the value only; the mask is not changed and no rebind is requested here.
        this.opacity = opacity;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
