/*
 * Populates a hero item layout from a CatalogItem and a position, and hands the item to a binding
 * for a layout included inside the overlay frame. Three dirty bits drive the work: 0x1 for a new
 * item, 0x2 for a new position and 0x4 for a full invalidation, which also invalidates the
 * included binding. In executeBindings the image is rebound for any of them, while the badge,
 * progress bar and included item are updated only for 0x1 or 0x4. The included binding is executed
 * last.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.view.activity.BindingAdapterActivity;
import com.selnelix.view.widget.ThemedProgressBar;

import de.sky.online.R;

public class HeroItemMetadataBinding extends HeroItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    static {
        // IncludedLayouts(6) matches the six binding slots; slot 2 is the parent of the include
        // and slot 5 receives its binding.
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        includedLayouts.setIncludes(2, new String[] {"grid_tv_guide_hero_item_metadata"},
            new int[]{5},
            new int[]{ de.sky.online.R.layout.grid_tv_guide_hero_item_metadata});
    }

    private static final SparseIntArray viewIds = null;

    private long mDirtyFlags = -1L;

    // views
    private final HeroMetadataBinding metadataBinding;

    public HeroItemMetadataBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }

    private HeroItemMetadataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (FrameLayout) bindings[0],
            (FrameLayout) bindings[2],
            (NowTvImageView) bindings[1],
            (AppCompatImageView) bindings[4],
            (ThemedProgressBar) bindings[3]);
        this.container.setTag(null);
        this.overlayFrame.setTag(null);
        this.image.setTag(null);
        this.badgeView.setTag(null);
        // Slot 5 is a binding object for the included layout rather than a view, so it gets no
        // setTag call.
        this.metadataBinding = (HeroMetadataBinding) bindings[5];
        setContainedBinding(this.metadataBinding);
        this.progressBar.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Because the child is invalidated here too, hasPendingBindings stays true until both
        // bindings have run.
        metadataBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (metadataBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setCatalogItem((CatalogItem) variable);
        }
        else if (17 == variableId) {
            // Position has id 17 in this binding.
            setPosition((int) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setCatalogItem(CatalogItem catalogItem) {
            this.catalogItem = catalogItem;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
    }

    public void setPosition(int position) {
            this.position = position;
            // Bit 0x2 lies outside the 0x5 mask, so a position change alone leaves the badge,
            // progress and metadata untouched.
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(17);
            super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding keeps the included binding tied to the same lifecycle owner as this one.
        this.metadataBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CatalogItem catalogItem = this.catalogItem;
        int position = this.position;
        String catalogItemImageUrl = null;
        boolean show = false;
        boolean isNull_catalogItem = false;
        int pageProgress = 0;
        // 0x1: catalogItem changed, 0x2: position changed, 0x4: all invalidated
        if ((dirtyFlags & 0x7L) != 0) {

            // Only passes with bit 0x1 or 0x4 reach here, and the checks below repeat the same
            // test, so they always pass inside it.
            if ((dirtyFlags & 0x5L) != 0) {

                    show = catalogItem != null;
                    isNull_catalogItem = catalogItem == null;
                    if ((dirtyFlags & 0x5L) != 0) {
                        if (show) {
                                // These added bits stay in the local copy and are never stored
                                // back. Bits 0x10 and 0x20 mean the item is present, and 0x8 and
                                // 0x40 mean it is null.
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                    if ((dirtyFlags & 0x5L) != 0) {
                        if (isNull_catalogItem) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    if (catalogItem != null) {
                        pageProgress = catalogItem.getProgress();
                    }
            }
            // The URL is read for any of the three bits, so a position-only pass still has it for
            // bindImageWidth.
            if (catalogItem != null) {
                catalogItemImageUrl = catalogItem.getLandscapeImageUrl();
            }
        }

        boolean hasProgress = (dirtyFlags & 0x10L) != 0 && pageProgress != 0;
        // isBadgeVisible() is only called when bit 0x20 confirms that an item is present.
        boolean badgeVisible = ((dirtyFlags & 0x20L) != 0 && catalogItem != null) ? catalogItem.isBadgeVisible() : false;
        boolean badgeIsVisible = false;
        boolean progressBarVisibility = false;
        if ((dirtyFlags & 0x5L) != 0) {
            // With no item the badge is hidden. Otherwise it follows isBadgeVisible().
            badgeIsVisible = isNull_catalogItem ? false : badgeVisible;
            // Example: an item with progress 25 gives show true and hasProgress true, so
            // setInvisibleUnless receives true; with progress 0 it receives false.
            progressBarVisibility = show ? hasProgress : false;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs on 0x2 as well, because position is an argument here.
            BindingAdapterActivity.bindImageWidth(image, catalogItemImageUrl, position);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapterActivity.setVisibleOrGone(badgeView, badgeIsVisible);
            this.metadataBinding.setCatalogItem(catalogItem);
            this.progressBar.setProgress(pageProgress);
            BindingAdapterActivity.setInvisibleUnless(progressBar, progressBarVisibility);
        }
        // Runs the included binding's pending work after its item was set above, within the same
        // pass.
        executeBindingsOn(metadataBinding);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
