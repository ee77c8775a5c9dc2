/*
 * Turns one MyTvItem into a details view: episode title, synopsis, and a season line joining
 * season, a resource string and episode. The container is dimmed for unavailable items, and the
 * season text is hidden when the season is empty. Dirty bits are 0x1 for setItem and 0x2 for
 * invalidateAll, so executeBindings tests the mask 0x3 after swapping the flags out under the
 * lock.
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

public class TvItemDetailsBindingImpl extends TvItemDetailsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public TvItemDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private TvItemDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Bindings 0 to 3 are the container, synopsisText, seasonText and episodeText, passed in the
    // superclass order.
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
      // 0x2 is the full-rebind bit here and lies in the 0x3 mask, so all views are written.
      mDirtyFlags = 0x2L;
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
    // Only id 7 is accepted; any other id returns false.
    if (7 == variableId) {
      setItem((MyTvItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable MyTvItem Item) {
    this.mItem = Item;
    synchronized (this) {
      // Set under the lock that executeBindings uses to read and clear the flags.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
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
    // Example: after setItem only, flags are 0x1 and 0x1 & 0x3 = 0x1, so the item's values are
    // read.
    long itemDirty = dirtyFlags & 0x3L;
    String synopsis;
    String episodeTitle;

    if (itemDirty != 0) {
      boolean available;
      String episode;
      // Without an item, episode, title and synopsis stay null and available is false, so alpha
      // becomes 0.5.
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
        dirtyFlags |= available ? 0x8L : 0x4L;
      }
      // unavailable items are shown dimmed
      alpha = available ? 1.0f : 0.5f;
      // Season "1" and episode "4" give "1", the season_comma resource string, then "4".
      String seasonWithComma = seasonLine + seasonText.getResources().getString(R.string.season_comma);
      if (seasonLine != null) {
        // The emptiness check uses the season before the join; true hides seasonText via
        // setGoneIf.
        seasonEmpty = seasonLine.isEmpty();
      }
      seasonLine = seasonWithComma + episode;
    } else {
      episodeTitle = null;
      synopsis = null;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      if (getBuildSdkInt() >= 11) {
        // Alpha is applied only on build SDK 11 or above; the text and visibility updates run
        // regardless.
        container.setAlpha(alpha);
      }
      TextViewBindingAdapter.setText(episodeText, episodeTitle);
      TextViewBindingAdapter.setText(seasonText, seasonLine);
      BindingAdapterActivity.setGoneIf(seasonText, seasonEmpty);
      TextViewBindingAdapter.setText(synopsisText, synopsis);
    }
  }
}
