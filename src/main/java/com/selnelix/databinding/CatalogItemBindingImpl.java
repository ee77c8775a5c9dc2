/*
 * Binds a CatalogItem to the catalog item layout: its title goes into the text view and its
 * portrait image URL into the image view. The dirtyFlags bitmask records what changed. setItem
 * sets bit 0, invalidateAll sets bit 1, and each of them schedules a rebind. When the library
 * later calls executeBindings, that method takes and clears the mask under the lock and rewrites
 * both views if either bit is set. The item field is shared between the setter and the binding
 * pass.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class CatalogItemBindingImpl extends CatalogItemBinding3   {

  private static final IncludedLayouts includedLayouts = null;

  private static final SparseIntArray viewIds = null;

  // bit 0: item changed, bit 1: full rebind requested
  private long dirtyFlags = -1L;
  public CatalogItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings gathers three views, and the private constructor casts them by index: 0 is the
    // container, 1 the image, 2 the title.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
  }

  private CatalogItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observable local fields are registered, so onFieldChange has nothing to react to.
    super(bindingComponent, root, 0, (FrameLayout) bindings[0], (NowTvImageView) bindings[1], (CustomTextView) bindings[2]);
    this.container.setTag(null);
    this.image.setTag(null);
    this.title.setTag(null);
    setRootTag(root);

    // Schedules a full first pass, so the views are written even before setItem is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, but executeBindings tests both bits together, so a pending
        // bit 0 still leads to the same full rewrite.
        dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
          return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 1 is the id of the item variable
    if (1 == variableId) {
      setItem((CatalogItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  public void setItem(CatalogItem item) {
    this.item = item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the mask in one locked step, so a setItem that arrives during the pass
    // marks a new change instead of being lost.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String itemImageUrl = null;
    CatalogItem item = this.item;
    String javaLangStringItemGetTitle = null;

    // With a null item both values stay null, so the title and image are cleared rather than left
    // with old content.
    if ((dirtyFlags & 0x3L) != 0) {



      if (item != null) {
        // read item.title
        javaLangStringItemGetTitle = item.getTitle();
        // read item.imageUrl
        itemImageUrl = item.getPortraitImageUrl();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      BindingAdapterActivity.bindImage(this.image, itemImageUrl, 0, 0.0f, image.getResources().getDimension(R.dimen.vod_largest_image_size));
      TextViewBindingAdapter.setText(this.title, javaLangStringItemGetTitle);
    }
  }
}
