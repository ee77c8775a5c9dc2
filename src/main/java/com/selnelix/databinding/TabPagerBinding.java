/*
 * Binds a tab layout, view pager and spinner inside a root frame, supplying them to
 * TabSpinnerBaseBinding as public fields. Nothing is bound from variables, so the dirty mask only
 * records that a rebind is due and the pass clears it.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selnelix.view.widget.AnimatedSpinner;

import de.sky.online.R;

public class TabPagerBinding extends TabSpinnerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private final FrameLayout frameLayout;
    private long mDirtyFlags;

    public TabPagerBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the frame at 0, and the tab layout, pager and spinner by id at 1, 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private TabPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base expects spinner, tab layout, pager, in that order, from slots 3, 1 and 2.
        super(bindingComponent, root, 0, (AnimatedSpinner) bindings[3], (TabLayout) bindings[1], (ViewPager) bindings[2]);
        this.mDirtyFlags = -1;
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single bit: set here, cleared in executeBindings and tested by hasPendingBindings.
            this.mDirtyFlags = 1;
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.tab_layout, 1);
        viewIdMap.put(R.id.view_pager, 2);
        viewIdMap.put(R.id.spinner, 3);
    }
}
