/*
 * Binds a recently watched row: the item, image, visibility and handler it receives are passed
 * down to an included image binding and an included details binding, and a click on the row layout
 * becomes a handler call with the current item. Setters record what changed as bits in mDirtyFlags
 * and request a rebind. executeBindings takes the bits under the lock, forwards only the affected
 * values and then executes both includes. The row layout comes from the superclass rootLayout
 * field, and the click listener is attached to it.
 */
package com.selnelix.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.PlaybackCallback;
import com.selnelix.data.model.MyTvItem;
import com.selnelix.ui.click.PositionClickListener;

import de.sky.online.R;

public class RecentlyWatchedItemBindingImpl extends RecentlyWatchedItemBinding implements PositionClickListener.OnItemClickListener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Four bindings: index 0 is imageFrame, 1 is rootLayout, and 2 and 3 are the image and details
    // includes, both placed inside index 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes
        .setIncludes(1, new String[]{"recently_watched_item_image", "recently_watched_item_details"},
            new int[]{2, 3},
            new int[]{R.layout.recently_watched_item_image, R.layout.recently_watched_item_details});
    sViewsWithIds = null;
  }

  @NonNull
  private final RecentlyWatchedItemDetailsBinding mDetailsBinding;

  @NonNull
  private final View.OnClickListener mClickListener;

  /**
   * Dirty bits are 0x1 for an image binding field change, 0x2 item, 0x4 image, 0x8 visible, 0x10
   * handler and 0x20 full rebind. The start value -1 has every bit set until invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public RecentlyWatchedItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RecentlyWatchedItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1 covers the image include, which onFieldChange watches as field 0.
    super(bindingComponent, root, 1, (RecentlyWatchedItemImageBinding) bindings[2],
        (FrameLayout) bindings[0], (RelativeLayout) bindings[1]);
    mDetailsBinding = (RecentlyWatchedItemDetailsBinding) bindings[3];
    // Registered as a child so the details include is rebound through this binding.
    setContainedBinding(mDetailsBinding);
    imageFrame.setTag(null);
    // Tags are cleared once the views have been mapped.
    rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    mClickListener = new PositionClickListener(this, 1);
    // Starts the first rebind; afterwards mDirtyFlags holds 0x20 rather than -1.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assignment rather than OR, because 0x20 already selects every block; the includes are
      // invalidated so they redraw in the same pass.
      mDirtyFlags = 0x20L;
    }
    imageBinding.invalidateAll();
    mDetailsBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Own flags are checked first under the lock, then each include in turn.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (imageBinding.hasPendingBindings()) {
      return true;
    }
    if (mDetailsBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Ids 7, 14, 11 and 9 go to setItem, setImage, setVisible and setHandler; unknown ids return
    // false.
    boolean variableSet = true;
    if (7 == variableId) {
      setItem((MyTvItem) variable);
    } else if (14 == variableId) {
      setImage((Drawable) variable);
    } else if (11 == variableId) {
      setVisible((boolean) variable);
    } else if (9 == variableId) {
      setHandler((PlaybackCallback) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable MyTvItem Item) {
    this.mItem = Item;
    // This lock matches the snapshot in executeBindings, so a bit set concurrently is either read
    // there or kept for the next pass.
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Same id as in setVariable, so listeners of this binding hear about the item change.
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  public void setImage(@Nullable Drawable Image) {
    this.mImage = Image;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  public void setVisible(boolean Visible) {
    this.mVisible = Visible;
    synchronized (this) {
      // Bit 0x8 only reaches the details include's setVisible.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  public void setHandler(@Nullable PlaybackCallback Handler) {
    this.mHandler = Handler;
    synchronized (this) {
      // Bit 0x10 only reaches the image include's setHandler.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    // The includes share this binding's lifecycle owner.
    super.setLifecycleOwner(lifecycleOwner);
    imageBinding.setLifecycleOwner(lifecycleOwner);
    mDetailsBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the image include, is observed; other ids return false.
    switch (localFieldId) {
      case 0:
        return onChangeImageBinding((RecentlyWatchedItemImageBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeImageBinding(RecentlyWatchedItemImageBinding ImageBinding,
      int fieldId) {
    // Field id 0 marks bit 0x1 and returns true, which makes the base class schedule a rebind.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copy and clear the flags while locked; the bound fields are read after the lock is
      // released.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MyTvItem item = mItem;
    Drawable image = mImage;
    boolean visible = mVisible;
    PlaybackCallback handler = mHandler;

    // bit 0x20 is set by invalidateAll and forces every binding to run
    if ((dirtyFlags & 0x22L) != 0) {
      // Example: after setVisible alone the flags are 0x8; 0x8 & 0x22 is 0, so this block is
      // skipped and only the 0x28 test passes.
      imageBinding.setItem(item);
      mDetailsBinding.setItem(item);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      imageBinding.setHandler(handler);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      imageBinding.setImage(image);
    }
    if ((dirtyFlags & 0x20L) != 0) {
      // Set only on a full rebind; the listener object never changes after construction.
      this.rootLayout.setOnClickListener(mClickListener);
    }
    if ((dirtyFlags & 0x28L) != 0) {
      mDetailsBinding.setVisible(visible);
    }
    // The includes execute after their inputs were set in this pass.
    executeBindingsOn(imageBinding);
    executeBindingsOn(mDetailsBinding);
  }

  @Override
  public final void onItemClick(int value, View v) {
    MyTvItem item = mItem;
    PlaybackCallback handler = mHandler;

    // A null handler swallows the click; a null item is still passed on.
    boolean hasHandler = (handler) != (null);
    if (hasHandler) {
      handler.onItemClick(item);
    }
  }
}
