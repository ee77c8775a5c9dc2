/*
 * Smallest AbstractAddToMyTvBinding layout: three ids plus the root fill four slots. Null goes to
 * the two parent positions that ChannelLogoBinding fills with its channel_logo_overlay and
 * img_channel_logo views. No variables or observed fields exist, so mDirtyFlags is the only state;
 * invalidateAll sets it and executeBindings clears it.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.sky.online.R;

public class MoreActionsBinding extends AbstractAddToMyTvBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.more_layout, 1);
        sViewsWithIds.put(R.id.btn_more_like_this, 2);
        sViewsWithIds.put(R.id.btn_add_to_my_tv, 3);
    }

    private long mDirtyFlags = -1L;

    public MoreActionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 4 slots: three ids plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MoreActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments keep ChannelLogoBinding's order. Only the third and fourth are null here, so
        // the parent fields they set are null for this layout.
        super(bindingComponent, root, 0
                , (com.selnelix.view.widget.addToMytv.AddToMyTvButtonView) bindings[3]
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[2]
                , null
                , null
                , (android.widget.LinearLayout) bindings[1]
                , (android.view.View) bindings[0]
        );
        // Clears the plain tag on the parent's moreLikeThisContainer. A null field would throw
        // here.
        this.moreLikeThisContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
        // Accepts any id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only effect of a rebind is clearing these flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
