/*
 * Binds a CatalogItem and a position index onto a card layout with an image, channel logo, title
 * and subtitle. Setters record what changed in a bit mask and ask for a rebind. executeBindings
 * then reads and clears that mask under the instance lock and updates only the views whose inputs
 * changed. Bit 1 marks the item, bit 2 the index and bit 4 a full refresh, so the item-only views
 * test mask 5 and the index-driven image tests mask 7.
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

public class CatalogItemCardBinding extends CatalogItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private final NowTvImageView logoImage;
    /**
     * Pending-change mask shared by the setters, invalidateAll and executeBindings, so every read
     * and write happens inside a synchronized block on this instance.
     */
    private long mDirtyFlags;

    public CatalogItemCardBinding(DataBindingComponent bindingComponent, View root) {
        // Resolves six view slots from the inflated root; the ripple container is located by its
        // id into slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private CatalogItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is fixed by the base constructor: 0 left frame, 5 right frame, 1 image, 4
        // title, 3 subtitle. Slot 2 is the logo, which this class keeps privately.
        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (FrameLayout) bindings[5], (NowTvImageView) bindings[1], (CustomTextView) bindings[4], (CustomTextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.leftFrame.setTag(null);
        this.imageView.setTag(null);
        this.logoImage = (NowTvImageView) bindings[2];
        this.logoImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone forces every branch of executeBindings, since both masks 7 and 5 include
            // it.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 selects the catalog item and id 17 the index. Any other id returns false, and for
        // id 17 a null value fails on unboxing while a non-Integer value fails on the cast.
        if (1 == variableId) {
            setCatalogItem((CatalogItem) variable);
        } else if (17 == variableId) {
            setIndex(((Integer) variable).intValue());
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCatalogItem(CatalogItem CatalogItem) {
        this.catalogItem = CatalogItem;
        synchronized (this) {
            // Only the item bit is added, so item and index changes accumulate until the next
            // rebind.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setIndex(int index) {
        this.index = index;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldIdPart) {
        return false;
    }

    @Override
    protected void executeBindings() {
        String catalogItemSubtitle;
        String imageUrl;
        String catalogItemLogo;
        String catalogItemTitle;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CatalogItem catalogItem = this.catalogItem;
        int index = this.index;
        // Example: after only setIndex the mask is 2, so 2&7 is nonzero but 2&5 is zero. The texts
        // and logo are left untouched while the image is rebound with the new index.
        if ((dirtyFlags & 7) != 0) {
            if ((dirtyFlags & 5) != 0) {
                if (catalogItem != null) {
                    catalogItemSubtitle = catalogItem.getSubText();
                    catalogItemTitle = catalogItem.getTitle();
                    catalogItemLogo = catalogItem.getChannelLogoUrlLight();
                } else {
                    catalogItemTitle = null;
                    catalogItemSubtitle = null;
                    catalogItemLogo = null;
                }
                // The subtitle is upper-cased with the default locale; a null subtitle stays null.
                if (catalogItemSubtitle != null) {
                    catalogItemSubtitle = catalogItemSubtitle.toUpperCase();
                }
            } else {
                catalogItemTitle = null;
                catalogItemSubtitle = null;
                catalogItemLogo = null;
            }
            if (catalogItem != null) {
                imageUrl = catalogItem.getLandscapeImageUrl();
            } else {
                imageUrl = null;
            }
        } else {
            catalogItemTitle = null;
            catalogItemSubtitle = null;
            catalogItemLogo = null;
            imageUrl = null;
        }
        if ((dirtyFlags & 7) != 0) {
            // This call takes both the URL and the index, which is why it is gated on mask 7
            // rather than 5.
            BindingAdapterActivity.bindImageWidth(this.imageView, imageUrl, index);
        }
        if ((dirtyFlags & 5) != 0) {
            // The logo height comes from a dimension resource, and the remaining two numeric
            // arguments are zero.
            BindingAdapterActivity.bindImage(this.logoImage, catalogItemLogo, 0, this.logoImage.getResources().getDimension(R.dimen.hero_channel_logo_height), 0.0f);
            TextViewBindingAdapter.setText(this.titleText, catalogItemTitle);
            BindingAdapterActivity.setInvisibleIfNull(this.titleText, catalogItemTitle);
            TextViewBindingAdapter.setText(this.subtitleText, catalogItemSubtitle);
        }
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.image_ripple_effect_container, 5);
    }
}
