/*
 * Binds the image part of a kids rail item. It maps eleven view slots, shows the KidsItem's
 * certification on the age rating badge, and sizes the download progress container from a fixed
 * dimension resource. Bit 0x1 marks a new item and bit 0x2 a full invalidation. executeBindings
 * checks each bit and updates only the views whose inputs that bit covers.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.data.model.KidsItem;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.activity.BindingAdapterActivity;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadProgressView;

import de.sky.online.R;

public class KidsRailsImageBinding extends AbstractKidsRailsImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Ids fill slots 4 to 10. Slots 1 to 3 get their tags cleared in the constructor, which
        // shows they were found by binding tag. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_subtitles_kids_available, 4);
        sViewsWithIds.put(R.id.kids_grid_image, 5);
        sViewsWithIds.put(R.id.kids_grid_image_overlay, 6);
        sViewsWithIds.put(R.id.icon_download, 7);
        sViewsWithIds.put(R.id.icon_download_progress_small, 8);
        sViewsWithIds.put(R.id.channelLogo, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
    }

    public KidsRailsImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private KidsRailsImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, final Object[] bindings) {
        // Each superclass parameter takes a slot by index; for example, imageOverlay gets slot 4
        // and downloadIcon gets slot 6. Changing the id map therefore means changing these casts
        // to match.
        super(
                bindingComponent,
                root,
                0,
                (AgeRatingBadge) bindings[3],
                (ChannelLogoImageView) bindings[9],
                (DownloadProgressView) bindings[7],
                (DownloadProgressView) bindings[8],
                (CardView) bindings[1],
                (View) bindings[4],
                (NowTvImageView) bindings[5],
                (ImageView) bindings[6],
                (FrameLayout) bindings[2],
                (ThemedProgressBar) bindings[10]
             );
        // These calls clear the tags mapBindings used to locate slots 3, 1 and 2.
        this.ageRatingBadge.setTag(null);
        this.imageCard.setTag(null);
        this.downloadProgressContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 on its own requests both the certification text and the height ratio on the
            // next pass.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setKidsItem((KidsItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the item, sets bit 0x1, notifies property id 8 and schedules a rebind. The badge text
     * changes only when executeBindings runs.
     */
    @Override
    public void setKidsItem(@Nullable KidsItem kidsItem) {
        this.kidsItem = kidsItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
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
        String kidsItemComingSoon = null;
        KidsItem kidsItem = this.kidsItem;
        // Mask 0x3 means either a new item or a full invalidation. With a null item the
        // certification stays null and the badge text is set to null.
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            if (kidsItem != null) {
                kidsItemComingSoon = kidsItem.getCertification();
            }
        }
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.ageRatingBadge, kidsItemComingSoon);
        }
        // Only a full invalidation reapplies the height ratio, because it depends on a resource
        // dimension and not on the item. Setting a new item alone (flags 1, so 1 & 2 = 0) leaves
        // the ratio untouched.
        if ((dirtyFlagsLocal & 0x2L) != 0) {
            BindingAdapterActivity.setHeightRatio(this.downloadProgressContainer, this.downloadProgressContainer.getResources().getDimension(R.dimen.kids_rails_item_width));
        }
    }
}
