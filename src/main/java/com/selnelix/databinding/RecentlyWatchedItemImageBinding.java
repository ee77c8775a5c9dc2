/*
 * Declares the views of the recently watched image part, two image views, a progress bar, an icon
 * and a frame, along with bindable item, image, visibility and handler fields. Implementations
 * supply the four setters. The row bindings call setItem, setImage and setHandler from their
 * executeBindings, but not setVisible.
 */
package com.selnelix.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.PlaybackCallback;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.MyTvItem;

public abstract class RecentlyWatchedItemImageBinding extends ViewDataBinding {

  @NonNull
  public final NowTvImageView posterImage;

  @NonNull
  public final NowTvImageView thumbnail;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout container;

  @Bindable
  protected MyTvItem mItem;

  @Bindable
  protected Drawable mImage;

  @Bindable
  protected boolean mVisible;

  @Bindable
  protected PlaybackCallback mHandler;

  protected RecentlyWatchedItemImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NowTvImageView posterImage, NowTvImageView thumbnail,
      ProgressBar progressBar, ImageView iconImage, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.posterImage = posterImage;
    this.thumbnail = thumbnail;
    this.progressBar = progressBar;
    this.iconImage = iconImage;
    this.container = container;
  }

  /**
   * Receives the drawable given to the row binding; null is allowed.
   */
  public abstract void setImage(@Nullable Drawable Image);

  public abstract void setItem(@Nullable MyTvItem Item);

  /**
   * Gets the same handler the row binding uses for clicks.
   */
  public abstract void setHandler(@Nullable PlaybackCallback Handler);

  public abstract void setVisible(boolean Visible);

}
