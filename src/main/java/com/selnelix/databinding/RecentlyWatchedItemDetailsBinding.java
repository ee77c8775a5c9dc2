/*
 * Declares the views and bindable state of a recently watched details row: a container and three
 * text views fixed at construction, plus the item and visibility values that implementations fill
 * through setItem and setVisible.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.MyTvItem;

public abstract class RecentlyWatchedItemDetailsBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomTextView episodeText;

  @NonNull
  public final CustomTextView seasonText;

  @NonNull
  public final CustomTextView synopsisText;

  /**
   * Nullable: setItem accepts null, and implementations then write null texts.
   */
  @Bindable
  protected MyTvItem mItem;

  @Bindable
  protected boolean mVisible;

  protected RecentlyWatchedItemDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, CustomTextView episodeText,
      CustomTextView seasonText, CustomTextView synopsisText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.episodeText = episodeText;
    this.seasonText = seasonText;
    this.synopsisText = synopsisText;
  }

  /**
   * Implementations store the item, mark it dirty and request a rebind.
   */
  public abstract void setItem(@Nullable MyTvItem Item);

  public abstract void setVisible(boolean Visible);

}
