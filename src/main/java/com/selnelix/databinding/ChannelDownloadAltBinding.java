/*
 * Fills DownloadActionsBinding's view fields from one inflated layout. The public constructor has
 * mapBindings collect views by the ids in sViewsWithIds into a 9-slot array, and the private
 * constructor casts each slot and passes it to the parent. No variables or observed fields exist,
 * so mDirtyFlags is the only state: invalidateAll sets it and executeBindings clears it. The id
 * table and methods match ChannelDownloadBinding.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.view.widget.addToMytv.AddToMyTvButtonView;
import com.selnelix.view.widget.download.DownloadProgressView;

import de.sky.online.R;

public class ChannelDownloadAltBinding extends DownloadActionsBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the one index not listed, and
     * the constructor reads it as the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.img_channel_logo, 1);
        sViewsWithIds.put(R.id.button_layout, 2);
        sViewsWithIds.put(R.id.btn_more_like_this, 3);
        sViewsWithIds.put(R.id.livespace, 4);
        sViewsWithIds.put(R.id.btn_add_to_my_tv, 5);
        sViewsWithIds.put(R.id.downloadspace, 6);
        sViewsWithIds.put(R.id.icon_download_progress_container, 7);
        sViewsWithIds.put(R.id.icon_download_progress, 8);
    }

    /**
     * Starts with all bits set, so hasPendingBindings reports true before the first pass.
     * invalidateAll narrows it to 0x1, and executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ChannelDownloadAltBinding(@NonNull DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // The array holds 9 slots: 1 to 8 from the table plus slot 0. An id added with slot 9
        // needs this raised to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9
                , sIncludes, sViewsWithIds));
    }

    private ChannelDownloadAltBinding(DataBindingComponent bindingComponent,
                                      View root,
                                      Object[] bindings) {
        // R.id.livespace (slot 4) goes into liveSpace, and R.id.btn_more_like_this (slot
        // 3) becomes title.
        super(bindingComponent,
                root,
                0,
                (AddToMyTvButtonView) bindings[5],
                (CustomTextView) bindings[3],
                (LinearLayout) bindings[2],
                null,
                (Space) bindings[6],
                (DownloadProgressView) bindings[8],
                (FrameLayout) bindings[7],
                (NowTvImageView) bindings[1],
                (Space) bindings[4],
                (View) bindings[0]
        );
        // rootView is bindings[0]; if that slot were null, this call would throw a
        // NullPointerException. setRootTag then attaches this binding to root so it can be looked
        // up from the view.
        this.rootView.setTag(null);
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

    /**
     * Accepts any id without storing it, since this binding keeps no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
