/*
 * Binds a download-actions layout without logo or button-layout ids. mapBindings fills seven slots
 * (six ids plus the root), and the constructor passes null for buttonLayout, downloadAfterSpace
 * and channelLogo. Code using those DownloadActionsBinding fields must handle null for this
 * binding. mDirtyFlags is the only state: set by invalidateAll, cleared by executeBindings.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.view.widget.addToMytv.AddToMyTvButtonView;
import com.selnelix.view.widget.download.DownloadProgressView;

import de.sky.online.R;

public class LiveDownloadBinding extends DownloadActionsBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Each id sits two slots lower than in ChannelDownloadBinding (btn_more_like_this 1 here, 3
     * there), because the logo and button-layout ids are gone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_more_like_this, 1);
        sViewsWithIds.put(R.id.livespace, 2);
        sViewsWithIds.put(R.id.btn_add_to_my_tv, 3);
        sViewsWithIds.put(R.id.downloadspace, 4);
        sViewsWithIds.put(R.id.icon_download_progress_container, 5);
        sViewsWithIds.put(R.id.icon_download_progress, 6);
    }

    /**
     * The int literal -1 widens to a long with all bits set, the same value as -1L in the sibling
     * bindings.
     */
    private long mDirtyFlags = -1;

    public LiveDownloadBinding(@NonNull DataBindingComponent bindingComponent,
                               @NonNull View root) {
        // The array holds 7 slots: six ids plus slot 0.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LiveDownloadBinding(DataBindingComponent bindingComponent,
                                View root,
                                Object[] bindings) {
        // R.id.livespace (slot 2) lands in the liveSpace field and R.id.downloadspace
        // (slot 4) in downloadSpace. The title field gets btn_more_like_this.
        super(bindingComponent,
                root,
                0,
                (AddToMyTvButtonView) bindings[3],
                (CustomTextView) bindings[1],
                null,
                null,
                (Space) bindings[4],
                (DownloadProgressView) bindings[6],
                (FrameLayout) bindings[5],
                null,
                (Space) bindings[2],
                (View) bindings[0]
        );
        // Clears the plain tag on slot 0's view before setRootTag stores this binding on root.
        this.rootView.setTag(null);
        setRootTag(root);
        // Leaves the binding pending for its first pass.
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
     * Returns true while any dirty bit remains.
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
        // Accepts any id; nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags; no view is touched.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
