/*
 * Declares a details view with a container, three text views and a single bindable item set
 * through setItem; unlike the recently watched details, it carries no visibility value.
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

public abstract class TvItemDetailsBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomTextView episodeText;

  @NonNull
  public final CustomTextView seasonText;

  @NonNull
  public final CustomTextView synopsisText;

  /**
   * The only bindable value; implementations derive all text and alpha from it.
   */
  @Bindable
  protected MyTvItem mItem;

  protected TvItemDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, CustomTextView episodeText, CustomTextView seasonText,
      CustomTextView synopsisText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.episodeText = episodeText;
    this.seasonText = seasonText;
    this.synopsisText = synopsisText;
  }

  public abstract void setItem(@Nullable MyTvItem Item);

}
