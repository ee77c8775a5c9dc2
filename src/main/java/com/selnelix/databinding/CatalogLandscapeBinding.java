/*
 * Binds a CatalogItem to a landscape catalog cell: the item's portrait image url fills the main
 * image, scaled by its aspect ratio; the landscape image url fills the logo; the title and sub
 * text fill the two texts. A long of dirty bits links the setters to executeBindings: setItem sets
 * 0x1 and invalidateAll sets 0x4. executeBindings reads and clears these bits under the object's
 * lock, rebinds the item views on either bit (mask 0x5) and sets the frame height only on 0x4.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class CatalogLandscapeBinding extends CatalogItemBinding {

    /**
     * Both stay null: no included layouts and no id table, so mapBindings collects the views
     * without looking any up by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final FrameLayout itemFrame;
    /**
     * Starts at -1, every bit set, so hasPendingBindings is true before the first pass; the
     * constructor's invalidateAll then replaces it with 0x4.
     */
    private long mDirtyFlags = -1;

    public CatalogLandscapeBinding(DataBindingComponent bindingComponent, View root) {
        // Collects six views; the private constructor casts the slots as 0 container, 1 logo, 2
        // item frame, 3 image, 4 subtitle and 5 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CatalogLandscapeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (NowTvImageView) bindings[3], (NowTvImageView) bindings[1], (CustomTextView) bindings[5], (CustomTextView) bindings[4]);
        // Clears each bound view's tag once found, then tags the root with this binding.
        this.container.setTag(null);
        this.image.setTag(null);
        this.logo.setTag(null);
        this.itemFrame = (FrameLayout) bindings[2];
        this.itemFrame.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // Queues the first full pass, so the frame height is set even before any item arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 from setItem is dropped; 0x4 still falls
            // inside the 0x5 mask, so the item views rebind anyway.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // binding variable ids: 1 is the item, 12 the position
        if (1 == variableId) {
            setItem((CatalogItem) variable);
        } else if (12 == variableId) {
            setPosition((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Example: with the flags at 0 after a pass, setItem leaves 0x1, so the next pass rebinds the
     * images and texts but skips the height step.
     */
    public void setItem(CatalogItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setPosition(int position) {
        // Only stores the value: it sets no dirty bit, sends no property notification and requests
        // no rebind.
        this.position = position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable local fields (count 0), so every id returns
        // false and no field change causes a rebind.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        double itemAspectRatio = 0;
        String itemContentFieldText = null;
        String itemTitle = null;
        String itemPortraitImage = null;
        String itemLogoImage = null;
        synchronized (this) {
            // Copies and zeroes the flags under the lock, so a setItem arriving during this pass
            // sets a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CatalogItem item = this.item;

        if ((dirtyFlags & 0x5L) != 0) {


            // With no item, the locals keep null and a 0 ratio, and the adapters receive those
            // values as they are.
            if (item != null) {
                itemAspectRatio = item.aspectRatio();
                itemContentFieldText = item.getSubText();
                itemTitle = item.getTitle();
                itemPortraitImage = item.getPortraitImageUrl();
                itemLogoImage = item.getLandscapeImageUrl();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            BindingAdapterActivity.bindImageWithRatio(this.image, itemPortraitImage, this.image.getResources().getDimension(R.dimen.catalog_grid_item_ref_width_landscape), itemAspectRatio, 0f);
            BindingAdapterActivity.bindImage(this.logo, itemLogoImage, 0, 0f, this.logo.getResources().getDimension(R.dimen.catalog_grid_item_ref_width_landscape));
            TextViewBindingAdapter.setText(this.title, itemTitle);
            // Only this landscape binding passes the title to setInvisibleIfNull;
            // FrameCatalogLandscapeBinding sets the text alone.
            BindingAdapterActivity.setInvisibleIfNull(this.title, itemTitle);
            TextViewBindingAdapter.setText(this.subtitle, itemContentFieldText);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The frame height depends only on a resource, not on the item, so it is set only on a
            // full invalidate.
            BindingAdapterActivity.setHeightRatio(this.itemFrame, this.itemFrame.getResources().getDimension(R.dimen.catalog_grid_item_ref_width_landscape));
        }
    }
}
