/*
 * Variant of the download-actions binding whose layout adds a download_after_space view. Ten slots
 * (nine ids plus the root) fill every DownloadActionsBinding field, so unlike
 * ChannelDownloadBinding no argument is a literal null. A field is null only if mapBindings finds
 * no view for its id. invalidateAll sets mDirtyFlags and executeBindings clears it.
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

public class DownloadAfterBinding extends DownloadActionsBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 8 match ChannelDownloadBinding's table; slot 9 is the extra space view.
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
        sViewsWithIds.put(R.id.download_after_space, 9);
    }

    /**
     * Has all bits set until the constructor's invalidateAll lowers it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public DownloadAfterBinding(@NonNull DataBindingComponent bindingComponent,
                                @NonNull View root) {
        // The size must stay one more than the highest slot (9), since slot 0 holds the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10
                , sIncludes, sViewsWithIds));
    }

    /**
     * Slot 9 is cast to Space, so the layout's download_after_space view must be a Space or this
     * throws ClassCastException.
     */
    private DownloadAfterBinding(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        // R.id.download_after_space (slot 9) fills the downloadAfterSpace field, and R.id.livespace
        // (slot 4) fills liveSpace.
        super(bindingComponent,
                root,
                0,
                (AddToMyTvButtonView) bindings[5],
                (CustomTextView) bindings[3],
                (LinearLayout) bindings[2],
                (Space) bindings[9],
                (Space) bindings[6],
                (DownloadProgressView) bindings[8],
                (FrameLayout) bindings[7],
                (NowTvImageView) bindings[1],
                (Space) bindings[4],
                (View) bindings[0]
        );
        // Clears rootView's plain tag; then setRootTag attaches this binding to root.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the pending bit and requests a rebind that runs executeBindings.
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
        // The lock pairs with the writes in invalidateAll and executeBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is accepted and dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags; no view is updated.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
