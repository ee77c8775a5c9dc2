/*
 * Binds one channel row to a channel and a presenter, both set from outside. Each pass of
 * executeBindings gives the channel's now item to the first included tile and its next item to the
 * second, and hands the same presenter to both. The row keeps its own dirty bits under a lock, and
 * invalidation, pending checks and the lifecycle owner all pass on to the two tiles. The row then
 * runs the tiles' bindings at the end of its own pass.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selnelix.data.model.Channel;
import com.selnelix.view.adapter.ChannelPresenter;

import de.sky.online.R;

/**
 * Binds one channel row of the watch-live list (watch_live_items_in_landscape): the channel's logo and its now and
 * next items (landscape tiles), which share the row's presenter.
 */
public class WatchLiveItemsInLandscapeBinding extends ChannelWatchLiveItemBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        // Slots 1 and 2 are the now and next items included in the row (slot 0).
        INCLUDES = new IncludedLayouts(5);
        // Both includes use the same entertainment item layout, so slots 1 and 2 hold two bindings
        // of one type.
        INCLUDES.setIncludes(0,
            new String[] {"watch_live_entertainment_item", "watch_live_entertainment_item"},
            new int[] {1, 2},
            new int[] {R.layout.watch_live_entertainment_item, R.layout.watch_live_entertainment_item});
        VIEW_IDS = new SparseIntArray();
        // The logo and the channel image are found by view id, not by tag, and land in slots 3 and
        // 4.
        VIEW_IDS.put(R.id.img_channel_logo, 3);
        VIEW_IDS.put(R.id.channel_image, 4);
    }

    // 1: channel, 2: viewModel, 4: full rebind
    private long mDirtyFlags = -1L;

    public WatchLiveItemsInLandscapeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    private WatchLiveItemsInLandscapeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the slot numbers set above: 0 is the row layout, 3 the logo, 4 the
        // channel image, and 1 and 2 the two tiles.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (WatchLiveBinding2) bindings[1]
            , (WatchLiveBinding2) bindings[2]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, because bit 4 alone falls in both masks 5
                // and 6 and so already covers the channel and the presenter.
                mDirtyFlags = 4L;
        }
        // The tiles are invalidated too, so a full rebind also redraws their own views and not
        // only the variables the row pushes into them.
        primaryItem.invalidateAll();
        secondaryItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row reports pending work whenever either tile still has some, even when its own
        // flags are clear.
        return primaryItem.hasPendingBindings() || secondaryItem.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids the list adapter sets: 2 for the channel, 9 for its presenter.
        if (2 == variableId) {
            setChannel((Channel) variable);
        }
        else if (9 == variableId) {
            setViewModel((ChannelPresenter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setChannel(@Nullable Channel Channel) {
        this.channel = Channel;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setViewModel(@Nullable ChannelPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        primaryItem.setLifecycleOwner(lifecycleOwner);
        secondaryItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock, so a setter that runs during
            // the pass is picked up by the next pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Channel channel = this.channel;
        ChannelPresenter viewModel = this.viewModel;
        com.selnelix.data.model.WatchLiveItem channelNow = null;
        com.selnelix.data.model.WatchLiveItem channelNext = null;

        // A null channel clears both items.
        if ((dirtyFlags & 5L) != 0) {
                if (channel != null) {
                    channelNow = channel.getNow();
                    channelNext = channel.getNext();
                }
        }
        if ((dirtyFlags & 5L) != 0) {
            this.primaryItem.setWatchLiveItem(channelNow);
            this.secondaryItem.setWatchLiveItem(channelNext);
        }
        // For example, after setViewModel alone the flags are 2. Since 2 & 5 is 0 the tiles keep
        // their items, and since 2 & 6 is 2 both tiles get the new presenter.
        if ((dirtyFlags & 6L) != 0) {
            this.primaryItem.setViewModel(viewModel);
            this.secondaryItem.setViewModel(viewModel);
        }
        // The tiles are bound last, so the items and presenter just set on them take effect in
        // this same pass.
        executeBindingsOn(primaryItem);
        executeBindingsOn(secondaryItem);
    }
}
