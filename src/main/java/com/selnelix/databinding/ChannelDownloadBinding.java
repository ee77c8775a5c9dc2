/*
 * Turns an inflated download-actions layout into a DownloadActionsBinding. mapBindings fills a
 * 9-slot array from the ids in sViewsWithIds, the private constructor casts those slots into the
 * parent's fields, and invalidateAll then flags a rebind. No model or variable is bound, so
 * executeBindings only clears mDirtyFlags. No slot is passed for downloadAfterSpace, which stays
 * null in this binding.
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

public class ChannelDownloadBinding extends DownloadActionsBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 8. The constructor must read each id from the slot it is listed under here, or a
     * view lands in the wrong field.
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
     * After construction it is read and written only inside synchronized (this) blocks. The
     * initial -1 has all bits set, so a new binding counts as pending.
     */
    private long mDirtyFlags = -1L;

    public ChannelDownloadBinding(@NonNull DataBindingComponent bindingComponent,
                                  @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9
                , sIncludes, sViewsWithIds));
    }

    /**
     * Runs once per inflation. Arguments follow DownloadActionsBinding's parameter order, not slot
     * order, and the null fills the downloadAfterSpace position.
     */
    private ChannelDownloadBinding(DataBindingComponent bindingComponent,
                                   View root,
                                   Object[] bindings) {
        // Casts must match the layout's view types: R.id.btn_add_to_my_tv maps to slot 5, which
        // must be an AddToMyTvButtonView, or construction throws ClassCastException.
        // R.id.livespace (slot 4) fills liveSpace.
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
        // Clears the plain tag on rootView (slot 0) before setRootTag stores this binding on root.
        this.rootView.setTag(null);
        setRootTag(root);
        // Leaves the binding pending so the first scheduled pass runs executeBindings.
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
     * Reports true from construction until executeBindings runs, and again after each
     * invalidateAll.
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

    /**
     * Returns true without storing anything, since no variables exist.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so there are no observed fields to report changes for.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
