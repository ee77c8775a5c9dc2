/*
 * Binds a details layout whose root is a FrameLayout. mapBindings collects eight ids plus the
 * root. The private constructor passes slots 1 to 8 to DetailsBaseBinding and keeps slot 0 itself
 * as container. No variables are bound, so a rebind only clears mDirtyFlags.
 * DetailsSnapshotBinding and SeasonEpisodeBinding use the same parent with fewer ids and pass null
 * where their layouts lack a view.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.sky.online.R;

public class DetailsEntsBinding extends DetailsBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.details_ents_container, 1);
        sViewsWithIds.put(R.id.img_channel_logo, 2);
        sViewsWithIds.put(R.id.channel_logo_overlay, 3);
        sViewsWithIds.put(R.id.txt_title, 4);
        sViewsWithIds.put(R.id.details_snapshot, 5);
        sViewsWithIds.put(R.id.txt_season_count, 6);
        sViewsWithIds.put(R.id.txt_episode_count, 7);
        sViewsWithIds.put(R.id.age_rating, 8);
    }

    @NonNull
    private final android.widget.FrameLayout container;
    private long mDirtyFlags = -1L;

    public DetailsEntsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array holds 9 slots: eight listed ids plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DetailsEntsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow DetailsBaseBinding's parameter order, not slot order. For example, slot
        // 8 (age_rating) is passed first and slot 4 (txt_title) last, so reordering the table
        // means re-checking every index here.
        super(bindingComponent, root, 0
                , (com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge) bindings[8]
                , (android.view.View) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[5]
                , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[2]
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[7]
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[6]
                , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[4]
        );
        this.container = (android.widget.FrameLayout) bindings[0];
        // Clears container's plain tag before setRootTag attaches this binding to root.
        this.container.setTag(null);
        setRootTag(root);
        // Marks the binding pending so a first pass runs.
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

    /**
     * With no bound values, only the dirty flags are reset.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
