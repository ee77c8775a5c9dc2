/*
 * Binds a layout whose root is itself a LinearLayout to DetailsBaseBinding. The root goes to the
 * fourth parent position, where DetailsEntsBinding passes its details_snapshot view, and only the
 * season count, episode count and age rating ids are looked up. The positions DetailsEntsBinding
 * fills from channel_logo_overlay, details_ents_container, img_channel_logo and txt_title get
 * null.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.sky.online.R;

public class SeasonEpisodeBinding extends DetailsBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txt_season_count, 1);
        sViewsWithIds.put(R.id.txt_episode_count, 2);
        sViewsWithIds.put(R.id.age_rating, 3);
    }

    private long mDirtyFlags = -1L;

    public SeasonEpisodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 4 slots: three ids plus the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SeasonEpisodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is cast to LinearLayout, so this layout's root must be one or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
                , (com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge) bindings[3]
                , null
                , null
                , (android.widget.LinearLayout) bindings[0]
                , null
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[2]
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[1]
                , null
        );
        // Clears the plain tag on the parent's detailsSnapshot view; the line throws if that field
        // is null.
        this.detailsSnapshot.setTag(null);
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
        // Accepts any id without keeping it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags; nothing else changes.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
