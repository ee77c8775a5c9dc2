/*
 * Binds a CatalogItem to the detailed landscape layout: title, subtitle, long synopsis and
 * landscape image, with the image given a landscape reference width taken from resources. Setters
 * and invalidateAll record dirty bits under synchronized(this) and request a rebind.
 * executeBindings consumes those bits and writes the views only when bit 0x1 (item set) or bit 0x4
 * (full invalidation) is present. The position value is kept but is not used by the binding pass.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class CatalogItemDetailedLandscapeBinding extends CatalogItemBinding2 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIds = null;

    private long mDirtyFlags = -1L;

    public CatalogItemDetailedLandscapeBinding(DataBindingComponent bindingComponent, View root) {
        // Five views are mapped, none of them from included layouts or through an id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }

    private CatalogItemDetailedLandscapeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array order differs from the argument order: slot 2 is the subtitle, slot 3 the
        // title and slot 4 the description.
        super(bindingComponent, root, 0,
            (FrameLayout) bindings[0],
            (NowTvImageView) bindings[1],
            (CustomTextView) bindings[3],
            (CustomTextView) bindings[4],
            (CustomTextView) bindings[2]);
        this.container.setTag(null);
        this.image.setTag(null);
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        this.subtitleView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 replaces any earlier bits rather than adding to them; it still passes
            // the 0x5 test, so the next pass rebinds everything.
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
        // Ids other than 1 and 12 are reported as not handled by returning false.
        if (1 == variableId) {
            setCatalogItem((CatalogItem) variable);
        }
        else if (12 == variableId) {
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
            // Unlike setCatalogItem, this records no dirty bit, so a position change alone
            // schedules no rebind.
            this.position = position;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot-and-clear keeps any bits that a concurrent setter adds, so they are
            // handled in the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String subtitleString = null;
        String titleViewString = null;
        String descriptionViewString = null;
        // The height stays 0.0F and is passed unchanged; only the width is derived.
        float densityDerivedScaledRefSizeHeight = 0.0F;
        String imageView = null;
        CatalogItem catalogItem = this.catalogItem;
        if ((dirtyFlags & 0x5L) != 0) {

            if (catalogItem != null) {
                subtitleString = catalogItem.getSubText();
                titleViewString = catalogItem.getTitle();
                descriptionViewString = catalogItem.getSynopsisLong();
                imageView = catalogItem.getLandscapeImageUrl();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // getDimension converts the dimension resource to pixels for the current display and
            // returns the result as a float.
            BindingAdapterActivity.bindImage(this.image, imageView, 0, densityDerivedScaledRefSizeHeight, this.image.getResources().getDimension(R.dimen.catalog_grid_item_ref_width_landscape));
            TextViewBindingAdapter.setText(this.titleView, titleViewString);
            TextViewBindingAdapter.setText(this.descriptionView, descriptionViewString);
            TextViewBindingAdapter.setText(this.subtitleView, subtitleString);

        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
