/*
 * Holds the views and bindable values shared by the recently watched row bindings: the included
 * image binding, the image frame, the row layout, and the item, image, visibility and handler
 * fields that subclasses set in their setters and read during rebinds.
 */
package com.selnelix.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.PlaybackCallback;
import com.selnelix.data.model.MyTvItem;

public abstract class RecentlyWatchedItemBinding extends ViewDataBinding {

  @NonNull
  public final RecentlyWatchedItemImageBinding imageBinding;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final RelativeLayout rootLayout;

  @Bindable
  protected MyTvItem mItem;

  @Bindable
  protected Drawable mImage;

  @Bindable
  protected boolean mVisible;

  @Bindable
  protected PlaybackCallback mHandler;

  protected RecentlyWatchedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecentlyWatchedItemImageBinding imageBinding, FrameLayout imageFrame,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBinding = imageBinding;
    // The image include is registered as a child here, so subclasses need not register it again.
    setContainedBinding(this.imageBinding);
    this.imageFrame = imageFrame;
    this.rootLayout = rootLayout;
  }

}
