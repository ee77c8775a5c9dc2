/*
 * Same structure as DetailsEntsBinding for a layout without the img_channel_logo and
 * channel_logo_overlay ids. Six ids plus the FrameLayout root fill a 7-slot array, and the two
 * parent positions those views would take receive null. Construction ends with invalidateAll.
 * executeBindings only clears mDirtyFlags, because no variables or observed fields exist.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.sky.online.R;

public class DetailsSnapshotBinding extends DetailsBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers differ from DetailsEntsBinding (txt_title is 2 here, 4 there), so index code
     * can't be copied between the two classes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.details_ents_container, 1);
        sViewsWithIds.put(R.id.txt_title, 2);
        sViewsWithIds.put(R.id.details_snapshot, 3);
        sViewsWithIds.put(R.id.txt_season_count, 4);
        sViewsWithIds.put(R.id.txt_episode_count, 5);
        sViewsWithIds.put(R.id.age_rating, 6);
    }

    @NonNull
    private final android.widget.FrameLayout container;
    private long mDirtyFlags = -1L;

    public DetailsSnapshotBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 7 slots: six ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DetailsSnapshotBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The second and fifth arguments are null, so the parent fields they set are null for this
        // layout and code reading them must allow for that.
        super(bindingComponent, root, 0
                , (com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge) bindings[6]
                , null
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , null
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[5]
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[4]
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[2]
        );
        // Slot 0 must be a FrameLayout, or this cast throws ClassCastException.
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true until executeBindings clears the flags.
     */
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
        // Returns true for any id without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
