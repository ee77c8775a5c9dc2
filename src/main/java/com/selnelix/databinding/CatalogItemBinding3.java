/*
 * Declares the abstract binding for the catalog item layout. It exposes the frame container, image
 * and title views as public fields and holds the bound CatalogItem, which a subclass turns into
 * view content.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;

public abstract class CatalogItemBinding3 extends ViewDataBinding {
  public final FrameLayout container;

  public final NowTvImageView image;

  public final CustomTextView title;

  @Bindable
  protected CatalogItem item;

  /**
   * The subclass locates the views before calling this constructor, and the field count is passed
   * straight to ViewDataBinding.
   */
  protected CatalogItemBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, NowTvImageView image, CustomTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.image = image;
    this.title = title;
  }
}
