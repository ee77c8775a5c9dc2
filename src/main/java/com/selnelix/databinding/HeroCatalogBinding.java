/*
 * Binds a CatalogItem to a hero catalog cell: the item's landscape image url fills the image at
 * the hero reference width, and its title fills the title text. Dirty bits work as in the other
 * catalog bindings: setItem sets 0x1, invalidateAll sets 0x4, and executeBindings acts on either
 * bit through the 0x5 mask. There is no step here that runs on 0x4 alone.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class HeroCatalogBinding extends ChannelCatalogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The play icon and channel logo are looked up by their view ids into slots 3 and 4; the
        // other views fill slots 0 to 2 without an id lookup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_play_icon, 3);
        sViewsWithIds.put(R.id.img_channel_logo_coming_soon, 4);
    }

    private long mDirtyFlags = -1;

    public HeroCatalogBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 container, 1 image, 2 title text, 3 play icon and 4 channel logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HeroCatalogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ChannelLogoImageView) bindings[4], (NowTvImageView) bindings[1], (ImageView) bindings[3], (CustomTextView) bindings[2]);
        // Clears tags only on the three views found without an id; the play icon and channel logo
        // are left untouched.
        this.container.setTag(null);
        this.image.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full invalidate sets 0x4, which the 0x5 mask in executeBindings covers, so the
            // image and title rebind.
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

    public void setItem(CatalogItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setPosition(int position) {
        // Stores the position only; executeBindings never reads it.
        this.position = position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String itemHeroImage = null;
        String itemTitle = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CatalogItem item = this.item;

        // Either bit 0x1 (from setItem) or 0x4 (from invalidateAll) lets this pass read the item;
        // with a null item both strings stay null.
        if ((dirtyFlags & 0x5L) != 0) {


            if (item != null) {
                itemTitle = item.getTitle();
                itemHeroImage = item.getLandscapeImageUrl();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Only the image and title are bound; the channel logo and play icon get no value from
            // the item here.
            BindingAdapterActivity.bindImage(this.image, itemHeroImage, 0, 0f, this.image.getResources().getDimension(R.dimen.catalog_grid_item_hero_ref_width));
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
    }
}
