/*
 * Binds a kids download row. It maps three title text views by id, includes a kids_download_image
 * layout as a child binding, and forwards the DownloadAssetMetadata it is given into that child.
 * Setting metadata flags bit 0x1 and invalidateAll flags bit 0x2. executeBindings clears both
 * bits, passes the metadata down when either was set, then runs the child's pending bindings so
 * both layouts update in the same pass. The lifecycle owner and invalidation are passed through to
 * the child too.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.downloads.model.DownloadAssetMetadata;

import de.sky.online.R;

public class KidsDownloadBinding extends DownloadDetailsBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final DownloadItemBaseBinding kidsDownloadImage;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        // There are five slots in total. The include on the root (slot 0) places the child binding
        // in slot 1, and the ids below fill slots 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
                0,
                new String[]{"kids_download_image"},
                new int[]{1},
                new int[]{R.layout.kids_download_image}
                             );
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.kids_downloads_item_series_title, 2);
        sViewsWithIds.put(R.id.kids_downloads_item_episode_title, 3);
        sViewsWithIds.put(R.id.kids_downloads_item_remaining_days, 4);
    }

    public KidsDownloadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private KidsDownloadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, final Object[] bindings) {
        // Slots 3, 4 and 2 go to the superclass's three text-view parameters in that order, so the
        // ids mapped to those slots must stay at those indices.
        super(
                bindingComponent,
                root,
                0,
                (CustomTextView) bindings[3],
                (CustomTextView) bindings[4],
                (CustomTextView) bindings[2]
             );
        this.kidsDownloadImage = (DownloadItemBaseBinding) bindings[1];
        // Marks the child as contained by this binding so that its rebinds run through this one.
        setContainedBinding(this.kidsDownloadImage);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        // Invalidating the child as well makes a full refresh reach both layouts.
        kidsDownloadImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, since this binding runs the child's
        // bindings.
        if (kidsDownloadImage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setMetadata((DownloadAssetMetadata) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the metadata, sets dirty bit 0x1, notifies observers of property id 5 (the same id
     * setVariable accepts) and schedules a rebind. A null value is stored as given and passed on
     * to the child.
     */
    public void setMetadata(@Nullable DownloadAssetMetadata metadata) {
        this.mMetadata = metadata;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        kidsDownloadImage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        DownloadAssetMetadata metadataValue = mMetadata;
        // Mask 0x3 covers both the metadata bit and the invalidateAll bit. For example, after
        // invalidateAll sets 2, the check 2 & 3 is non-zero, so the child still receives the
        // current metadata.
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            kidsDownloadImage.setMetadata(metadataValue);
        }
        // Runs the child's pending bindings now rather than waiting for the child's own scheduled
        // pass.
        executeBindingsOn(kidsDownloadImage);
    }
}
