/*
 * Binds a kids grid tile from DownloadAssetMetadata. The image is bound using the metadata's image
 * ratio and a fixed item width, and an image frame is given a height ratio from that same width.
 * setMetadata and setVariable store the metadata, set dirty bit 1 and request a rebind.
 * invalidateAll sets bit 2, and executeBindings uses the two bits to decide which steps to repeat.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.activity.BindingAdapterActivity;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadProgressView;

import de.sky.online.R;

public class KidsGridItemBinding extends DownloadItemBaseBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 7 are found by view id. Slots 0 to 3 are found by binding tag, because no
     * includes exist.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    private final FrameLayout mboundView2;
    /**
     * Bit 1 marks new metadata and bit 2 marks a full invalidation. The starting value of -1 sets
     * every bit.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.kids_grid_image, 4);
        sViewsWithIds.put(R.id.icon_progress, 5);
        sViewsWithIds.put(R.id.age_rating, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
    }

    public KidsGridItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private KidsGridItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The card in slot 1 and the image in slot 3 have their tags cleared below. Views found by
        // id keep theirs.
        super(bindingComponent, root, 0, (AgeRatingBadge)bindings[6], (NowTvImageView)bindings[3], (DownloadProgressView)bindings[5], (CardView)bindings[1], (NowTvImageView)bindings[4], (ThemedProgressBar)bindings[7]);
        image.setTag((Object)null);
        cardView.setTag((Object)null);
        LinearLayout rootLayout = (LinearLayout)bindings[0];
        mboundView0 = rootLayout;
        mboundView0.setTag((Object)null);
        FrameLayout imageFrame = (FrameLayout)bindings[2];
        mboundView2 = imageFrame;
        mboundView2.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized(this) {
            pending = this.mDirtyFlags != 0L;
        }

        return pending;
    }

    public boolean setVariable(int variableId, Object value) {
        boolean handled = true;
        // Only variable id 5 is accepted. Any other id returns false.
        if (5 != variableId) {
            handled = false;
        } else {
            this.setMetadata((DownloadAssetMetadata)value);
        }

        return handled;
    }

    @Override
    public void setMetadata(DownloadAssetMetadata metadata) {
        this.mMetadata = metadata;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Uses the same id 5 as setVariable.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        DownloadAssetMetadata metadata = this.mMetadata;
        double ratio = 0.0D;
        // Mask 3 rebinds the image when either new metadata or a full invalidation is pending.
        long changed = 3L & dirtyFlags;
        // A null metadata, or a pass with neither bit set, leaves the ratio at 0.0.
        if (changed != 0L && metadata != null) {
            ratio = metadata.getImageRatio();
        }

        if (changed != 0L) {
            NowTvImageView imageView = this.image;
            // The URL is passed as null, so only the width in pixels and the ratio reach the image
            // binder.
            BindingAdapterActivity.bindImageWithRatio(imageView, (String)null, imageView.getResources().getDimension(R.dimen.kids_rails_item_width), ratio, 0.0F);
        }

        // The frame height depends only on a resource, so it reruns on a full invalidation (bit 2)
        // alone. For example, setMetadata after the first pass gives flags of 1: the image rebinds
        // with the new ratio, and the frame is left untouched.
        if ((dirtyFlags & 2L) != 0L) {
            FrameLayout imageFrame = this.mboundView2;
            BindingAdapterActivity.setHeightRatio(imageFrame, imageFrame.getResources().getDimension(R.dimen.kids_rails_item_width));
        }

    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Holds no observable fields, so field changes are never reported.
        return false;
    }
}
