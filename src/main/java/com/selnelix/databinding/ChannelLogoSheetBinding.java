/*
 * Binds the channel logo sheet layout, which has no data variables. The constructor locates the
 * views and hands them to the base class, and the binding pass only clears the dirty flags. Views
 * are found through an id table rather than binding tags, and the root FrameLayout is kept
 * separately.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.NowTvImageView;

import de.sky.online.R;

public class ChannelLogoSheetBinding extends ChannelLogoRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each view id to its slot in the bindings array: recycler 1, animated container 2 and
     * logo 3, with slot 0 being the root frame.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static{
        viewIds.put(R.id.recycler_view, 1);
        viewIds.put(R.id.animated_logo_container, 2);
        viewIds.put(R.id.sheetChannelLogo, 3);
    }

    private long mDirtyFlags = -1L;

    // views
    private final FrameLayout rootFrame;

    public ChannelLogoSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    private ChannelLogoSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (LinearLayout) bindings[2],
            (RecyclerView) bindings[1],
            (NowTvImageView) bindings[3]);
        rootFrame = (FrameLayout) bindings[0];
        rootFrame.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit used; it only makes hasPendingBindings report true until
            // executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Returns true for any id while storing nothing.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are written; the pass only resets the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        default:

            return false;
        }
    }

}
