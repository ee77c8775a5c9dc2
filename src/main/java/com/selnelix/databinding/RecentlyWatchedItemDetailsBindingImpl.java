/*
 * Turns a MyTvItem into a recently watched details row: episode title, brief synopsis and a season
 * line joining season, a resource string and episode. The container is dimmed for unavailable
 * items, and the season text is hidden when the season is empty. Dirty bits are 0x1 for setItem
 * and 0x4 for invalidateAll, and executeBindings swaps them out under the lock and writes all four
 * views when either bit is set. setVisible stores its value without marking anything dirty.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.MyTvItem;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class RecentlyWatchedItemDetailsBindingImpl extends RecentlyWatchedItemDetailsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public RecentlyWatchedItemDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Index 0 is the container, 1 synopsisText, 2 seasonText and 3 episodeText.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RecentlyWatchedItemDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (CustomTextView) bindings[3],
        (CustomTextView) bindings[2], (CustomTextView) bindings[1]);
    container.setTag(null);
    episodeText.setTag(null);
    seasonText.setTag(null);
    synopsisText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is the full-rebind bit; it lies in the 0x5 mask, so every view is written on the next
      // pass.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only ids 7 and 11 are accepted; others return false.
    if (7 == variableId) {
      setItem((MyTvItem) variable);
    } else if (11 == variableId) {
      setVisible((boolean) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable MyTvItem Item) {
    this.mItem = Item;
    synchronized (this) {
      // Locked because executeBindings clears the flags under the same monitor.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setVisible(boolean Visible) {
    this.mVisible = Visible;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MyTvItem item = mItem;
    float alpha = 0.0f;
    boolean seasonEmpty = false;
    String seasonLine = null;
    // Example: after setItem only, flags are 0x1 and 0x1 & 0x5 = 0x1, so the item's values are
    // read.
    long itemDirty = dirtyFlags & 0x5L;
    String synopsis;
    String episodeTitle;

    if (itemDirty != 0) {
      boolean available;
      String episode;
      // A missing item leaves the texts null and available false, giving the 0.5 alpha.
      if (item != null) {
        episode = item.getEpisode();
        available = item.isAvailable();
        seasonLine = item.getSeason();
        synopsis = item.getSynopsisBrief();
        episodeTitle = item.getEpisodeTitle();
      } else {
        episode = null;
        episodeTitle = null;
        synopsis = null;
        available = false;
      }
      if (itemDirty != 0) {
        dirtyFlags |= available ? 0x10L : 0x8L;
      }
      // unavailable items are shown dimmed
      alpha = available ? 1.0f : 0.5f;
      // The season line is season + resource string + episode, e.g. "3", the string, then "7".
      String seasonWithComma = seasonLine + seasonText.getResources().getString(R.string.season_comma);
      if (seasonLine != null) {
        // Tested on the season before the join, so an empty season hides seasonText.
        seasonEmpty = seasonLine.isEmpty();
      }
      seasonLine = seasonWithComma + episode;
    } else {
      episodeTitle = null;
      synopsis = null;
    }
    if ((dirtyFlags & 0x5L) != 0) {
      if (getBuildSdkInt() >= 11) {
        // Alpha is set only on build SDK 11 or above; the text updates run regardless.
        container.setAlpha(alpha);
      }
      TextViewBindingAdapter.setText(episodeText, episodeTitle);
      TextViewBindingAdapter.setText(seasonText, seasonLine);
      BindingAdapterActivity.setGoneIf(seasonText, seasonEmpty);
      TextViewBindingAdapter.setText(synopsisText, synopsis);
    }
  }
}
