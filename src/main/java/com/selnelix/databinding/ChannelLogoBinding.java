/*
 * Fills an AbstractAddToMyTvBinding from a layout holding the five ids in sViewsWithIds.
 * mapBindings collects those views plus the root into six slots, and the private constructor casts
 * each one and passes it to the parent. No variables or observed fields exist, so mDirtyFlags
 * alone records whether a rebind is pending: invalidateAll sets it and executeBindings clears it.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.sky.online.R;

public class ChannelLogoBinding extends AbstractAddToMyTvBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_channel_logo, 1);
        sViewsWithIds.put(R.id.channel_logo_overlay, 2);
        sViewsWithIds.put(R.id.more_layout, 3);
        sViewsWithIds.put(R.id.btn_more_like_this, 4);
        sViewsWithIds.put(R.id.btn_add_to_my_tv, 5);
    }

    private long mDirtyFlags = -1L;

    public ChannelLogoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 6 slots: ids 1 to 5 plus slot 0, which the constructor passes last as a
        // plain View.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ChannelLogoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout, or construction throws
        // ClassCastException. Slot 2 (channel_logo_overlay) is taken as a plain View, so any view
        // type fits there.
        super(bindingComponent, root, 0
                , (com.selnelix.view.widget.addToMytv.AddToMyTvButtonView) bindings[5]
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[4]
                , (android.view.View) bindings[2]
                , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (android.view.View) bindings[0]
        );
        // Clears the plain tag on the parent's moreLikeThisContainer. If the call above left that
        // field null, this line throws.
        this.moreLikeThisContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0x1 and asks the base class to schedule a rebind, which ends in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No bound variables: only the dirty flags are cleared.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
