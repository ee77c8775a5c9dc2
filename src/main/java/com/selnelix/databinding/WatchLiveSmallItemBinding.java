/*
 * Binds one list row from an item: a thumbnail, a label picked from one of two string arrays by
 * item.isNow(), a progress bar, a title line, a subtitle, and two nested bindings (a small play
 * icon and a snapshot) fed the same item. setItem and setViewModel store a value, set a dirty bit
 * and request a rebind. executeBindings later takes and clears the bits under a lock, recomputes
 * only what those bits cover, pushes item and presenter into the children and runs them in the
 * same pass. A click on either clickable container reaches onItemClick, which asks the presenter
 * to open the item's details.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.ui.click.PositionClickListener;

import de.sky.online.R;

/**
 * Extends WatchLivePlayIconBinding, from which the item and viewModel fields and the six shared
 * view references come; implementing OnItemClickListener lets one method serve both
 * PositionClickListener instances, told apart by id.
 */
public class WatchLiveSmallItemBinding extends WatchLivePlayIconBinding implements PositionClickListener.OnItemClickListener {

    /* 
     * IncludedLayouts
     */
    private static final IncludedLayouts INCLUDES;
    /**
     * Null: no view is looked up by resource id; the ten slots come from binding tags and the
     * INCLUDES table.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Ten slots, matching the count given to mapBindings; slots 8 and 9 hold the two included
        // layouts.
        INCLUDES = new IncludedLayouts(10);
        // The snapshot layout sits under the root RelativeLayout in slot 0, and its binding object
        // goes to slot 9.
        INCLUDES.setIncludes(0, 
            new String[] {"movie_now_next_snapshot_light"},
            new int[] {9},
            new int[] {de.sky.online.R.layout.movie_now_next_snapshot_light});
        // The small play icon layout sits under the FrameLayout in slot 2, and its binding object
        // goes to slot 8.
        INCLUDES.setIncludes(2, 
            new String[] {"watch_live_play_icon_small"},
            new int[] {8},
            new int[] {de.sky.online.R.layout.watch_live_play_icon_small});
        VIEWS_WITH_IDS = null;
    }

    // views
    private final FrameLayout container;
    /**
     * Receives only the item, through setWatchLiveItem, on each item or full rebind.
     */
    private final AbstractWatchLiveBinding movieNowNextSnapshot;
    /**
     * Receives the item and, as its handler, the presenter, so its own click can reach the
     * presenter.
     */
    private final WatchLivePlayIconSmallBinding playIconBinding;
    /**
     * Slot-0 root; on each item or full rebind it is passed with the item to setGoneIfNull.
     */
    private final RelativeLayout rootLayout;
    // listeners
    private final View.OnClickListener containerClickListener;
    /**
     * containerClickListener reports id 2 and rootClickListener id 1; both ids end in the same
     * openDetails call.
     */
    private final View.OnClickListener rootClickListener;

    // 1: view model, 2: item, 4: full rebind; higher bits pick the title text
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the inflated view tree into a ten-slot array, which the private
     * constructor unpacks by index.
     */
    public WatchLiveSmallItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
    }
    private WatchLiveSmallItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 2, 3, 5, 6 and 7 go up as the shared view fields; the 0 means no observed
        // fields, matching onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[3]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[1]
            , (com.selnelix.view.widget.ThemedProgressBar) bindings[7]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[6]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[5]
            );
        // Clears the tag mapBindings used to find this view, once the view is held in a field.
        this.playContainer.setTag(null);
        this.thumbnail.setTag(null);
        this.primaryText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.movieNowNextSnapshot = (com.selnelix.databinding.AbstractWatchLiveBinding) bindings[9];
        // Registers the child, so its rebind requests route through this binding and it is run by
        // executeBindingsOn.
        setContainedBinding(this.movieNowNextSnapshot);
;
        this.playIconBinding = (com.selnelix.databinding.WatchLivePlayIconSmallBinding) bindings[8];
        setContainedBinding(this.playIconBinding);
;
        this.container = (android.widget.FrameLayout) bindings[4];
        this.container.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        containerClickListener = new com.selnelix.ui.click.PositionClickListener(this, 2);
        rootClickListener = new com.selnelix.ui.click.PositionClickListener(this, 1);
        // Overwrites the initial all-ones flags with the full-rebind bit and schedules the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replacing pending bits with 4 loses nothing, because 4 is in both the 6 and 5 masks used
        // in executeBindings.
        synchronized(this) {
                mDirtyFlags = 4L;
        }
        // Children are invalidated as well, so their views refresh with this one.
        playIconBinding.invalidateAll();
        movieNowNextSnapshot.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding or either child has bits set; the lock is the setters' lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (playIconBinding.hasPendingBindings()) {
            return true;
        }
        if (movieNowNextSnapshot.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 routes to setViewModel and 16 to setItem; any other id returns false, and a value
        // of the wrong type fails the cast with ClassCastException.
        if (9 == variableId) {
            setViewModel((com.selnelix.view.adapter.ChannelPresenter) variable);
        }
        else if (16 == variableId) {
            setItem((com.selnelix.data.model.WatchLiveItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.selnelix.view.adapter.ChannelPresenter ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 1 alone only hands the presenter to the play icon child (mask 5); no row view is
            // rewritten.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.selnelix.data.model.WatchLiveItem Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 2 is in the 6 mask, so every item-driven view is rewritten; a null item is
            // accepted and binds defaults.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both children get the same lifecycle owner as this binding.
        this.playIconBinding.setLifecycleOwner(lifecycleOwner);
        this.movieNowNextSnapshot.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, as no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-then-clear under the lock: a setter running mid-pass sets bits for the next pass
        // rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemStartEndTimeTitleText = null;
        java.lang.String itemStartTime = null;
        com.selnelix.view.adapter.ChannelPresenter viewModel = this.viewModel;
        java.lang.String itemRuntimeProgress = null;
        java.lang.String[] nOWNEXTisStartedPrimaryTextAndroidStringsTxtNOWtxtNEXT = null;
        int itemProgress = 0;
        java.lang.String itemTitle = null;
        java.lang.String itemStartedTitle = null;
        com.selnelix.data.model.WatchLiveItem item = this.item;
        java.lang.String itemEndTime = null;
        boolean itemIsStarted = false;

        // Bits 2 or 4: all item values are read once here; a null item leaves false, 0 and null,
        // so the row binds as not started.
        if ((dirtyFlags & 6L) != 0) {



                if (item != null) {
                    // read item.isStarted
                    itemIsStarted = item.isNow();
                    // read item.progress
                    itemProgress = item.getProgress();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.imageUrl
                    itemRuntimeProgress = item.getNowAndNextUrl();
                }
            // Adds bits to the local copy only, so one title source is computed. Example: isNow()
            // true adds 16 and 64 and later uses getTimeProgressedString(); false adds 8 and 32
            // and formats start and end times.
            if((dirtyFlags & 6L) != 0) {
                if(itemIsStarted) {
                        dirtyFlags |= 16L;
                        dirtyFlags |= 64L;
                }
                else {
                        dirtyFlags |= 8L;
                        dirtyFlags |= 32L;
                }
            }

                // read item.isStarted ? R.array.txt_now : R.array.txt_next
                nOWNEXTisStartedPrimaryTextAndroidStringsTxtNOWtxtNEXT = primaryText.getResources().getStringArray(itemIsStarted ? R.array.txt_now : R.array.txt_next);
        }
        // Runs when the item is not started or is null; with a null item both format arguments
        // stay null.
        if ((dirtyFlags & 8L) != 0) {

                if (item != null) {
                    // read item.startTime
                    itemStartTime = item.getStartTimeString();
                    // read item.endTime
                    itemEndTime = item.getEndTimeString();
                }
                itemStartEndTimeTitleText = titleText.getResources().getString(R.string.item_start_end_time, itemStartTime, itemEndTime);
        }
        // Runs only when isNow() returned true, so the progressed-time text is read only for a
        // started item.
        if ((dirtyFlags & 16L) != 0) {

                if (item != null) {
                    itemStartedTitle = item.getTimeProgressedString();
                }
        }
        // Takes whichever title the branch above computed; the other stays null.
        java.lang.String titleTextisStartedTitleTextItemStartEndTime = null;
        if ((dirtyFlags & 6L) != 0) {

            titleTextisStartedTitleTextItemStartEndTime = itemIsStarted ? itemStartedTitle : itemStartEndTimeTitleText;
        }
        // Bit 4 only, once per full rebind: playContainer gets rootClickListener (id 1), container
        // gets containerClickListener (id 2).
        if ((dirtyFlags & 4L) != 0) {

            this.playContainer.setOnClickListener(rootClickListener);
            this.container.setOnClickListener(containerClickListener);
        }
        // Same 6 mask as the reads, so views are only written with freshly computed values; a
        // presenter-only pass skips this.
        if ((dirtyFlags & 6L) != 0) {

            com.selnelix.view.activity.BindingAdapterActivity.bindImage(this.thumbnail, itemRuntimeProgress, 0, 0f, this.thumbnail.getResources().getDimension(R.dimen.vod_largest_image_size));
            com.selnelix.view.activity.BindingAdapterActivity.setTextFromArray(this.primaryText, nOWNEXTisStartedPrimaryTextAndroidStringsTxtNOWtxtNEXT);
            com.selnelix.view.activity.BindingAdapterActivity.setGoneIfNull(this.rootLayout, item);
            // Setting the item marks each child dirty; they are run at the end of this method.
            this.movieNowNextSnapshot.setWatchLiveItem(item);
            this.playIconBinding.setItem(item);
            // The value is set even when hidden; setVisibleOrGone gets itemIsStarted, false for a
            // null item.
            this.progressBar.setProgress(itemProgress);
            com.selnelix.view.activity.BindingAdapterActivity.setVisibleOrGone(this.progressBar, itemIsStarted);
            TextViewBindingAdapter.setText(this.titleText, titleTextisStartedTitleTextItemStartEndTime);
            TextViewBindingAdapter.setText(this.subtitleText, itemTitle);
        }
        // Bits 1 or 4: the presenter is used here only as the play icon child's handler.
        if ((dirtyFlags & 5L) != 0) {

            this.playIconBinding.setHandler(viewModel);
        }
        // Children run after receiving their values, so they update in this same pass rather than
        // a later one.
        executeBindingsOn(playIconBinding);
        executeBindingsOn(movieNowNextSnapshot);
    }
    @Override
    public final void onItemClick(int viewId, View view) {
        // Both ids read viewModel and item at click time, so a click after setItem but before the
        // next bind already sees the new item.
        switch(viewId) {
                case 1: {
                        // viewModel
                    com.selnelix.view.adapter.ChannelPresenter viewModel = this.viewModel;
                        // item
                    com.selnelix.data.model.WatchLiveItem item = this.item;


                    boolean viewModelJavaLangObjectNull = false;



                    // A null presenter drops the click; a null item is still passed on to
                    // openDetails.
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModel.openDetails(item);
                    }
                    break;
                }
                case 2: {
                        // viewModel
                    com.selnelix.view.adapter.ChannelPresenter viewModel = this.viewModel;
                        // item
                    com.selnelix.data.model.WatchLiveItem item = this.item;


                    boolean viewModelJavaLangObjectNull = false;



                    // Same guard as id 1: the click is dropped only when the presenter is null.
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        viewModel.openDetails(item);
                    }
                    break;
                }
        }
    }
}
