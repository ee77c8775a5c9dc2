/*
 * Binds a small live-TV item row. Item fields are written into an age badge, a poster, a title, a
 * progress bar and text views. The item and presenter are passed to an included small play-icon
 * binding, and taps on the row or its actions area go to the presenter. Setters flag what changed
 * in a bit mask and request a rebind. executeBindings snapshots and clears the mask, then updates
 * just the views behind the set bits. The click callbacks are PositionClickListener instances that
 * report a source id to onItemClick.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.ui.click.PositionClickListener;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.activity.BindingAdapterActivity;
import com.selnelix.view.adapter.ChannelPresenter;
import com.selnelix.view.widget.ThemedProgressBar;

import de.sky.online.R;

public class WatchLiveSmallItemBindingImpl extends WatchLiveBinding2 implements PositionClickListener.OnItemClickListener {

    /**
     * Slot 2 includes the small play-icon layout, whose root goes into slot 11, and
     * img_subtitles_available is placed in slot 10. That accounts for the 12 slots mapBindings
     * fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final WatchLivePlayIconSmallBinding mboundView1;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final LinearLayout mboundView0;
    // 0x1: view model changed, 0x2: item changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(2, new String[]{ "watch_live_play_icon_small" }, new int[]{ 11 }, new int[]{ R.layout.watch_live_play_icon_small });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_subtitles_available, 10);
    }

    public WatchLiveSmallItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings scans the existing view tree once and produces the typed-view array used by
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private WatchLiveSmallItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Cast order must follow the parent constructor's parameters. A wrong index gives a
        // ClassCastException or a mis-wired field.
        super(bindingComponent, root, 0, (AgeRatingBadge) bindings[8], (FrameLayout) bindings[2], (NowTvImageView) bindings[3], (View) bindings[10],
                (CustomTextView) bindings[1], (ThemedProgressBar) bindings[9], (LinearLayout) bindings[7], (LinearLayout) bindings[4], (CustomTextView) bindings[6],
                (CustomTextView) bindings[5]);
        // Clears the tags mapBindings relied on to find the views, since the fields now hold them.
        ageRating.setTag(null);
        frame.setTag(null);
        image.setTag(null);
        title.setTag(null);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (WatchLivePlayIconSmallBinding) bindings[11];
        // The small play-icon binding is linked as contained so its rebind requests route through
        // this row.
        setContainedBinding(mboundView1);
        progress.setTag(null);
        container.setTag(null);
        actionsContainer.setTag(null);
        subtitleText.setTag(null);
        descriptionText.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from it.
        setRootTag(root);
        // Source id 1 is later placed on the row root and id 2 on the actions container. Both lead
        // to the same action in onItemClick.
        mCallback1 = new PositionClickListener(this, 1);
        mCallback2 = new PositionClickListener(this, 2);
        // Comes last so every field exists before the first rebind. The all-ones starting mask
        // becomes 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 is sufficient: 0x4 & 0x6 and 0x4 & 0x5 are both nonzero, so every step
            // in executeBindings runs.
            mDirtyFlags = 0x4L;
        }
        // The include is invalidated too, so the whole row rebuilds together.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A pending bit here means work remains. Otherwise the include's state decides.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return mboundView1.hasPendingBindings();
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // These ids equal those passed to notifyPropertyChanged in the setters. Any other id
        // returns false. A wrong value type fails at the cast with ClassCastException.
        if (9 == variableId) {
            setViewModel((ChannelPresenter) variable);
        } else if (16 == variableId) {
            setWatchLiveItem((WatchLiveItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(final ChannelPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Mask 0x1 on its own leaves the item views as they are and only re-sends the
            // presenter to the include.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setWatchLiveItem(final WatchLiveItem watchLiveItem) {
        this.watchLiveItem = watchLiveItem;
        synchronized (this) {
            // Mask 0x2 on its own refreshes every item view, but does not touch the handler (0x2 &
            // 0x5 == 0).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include shares this row's lifecycle owner.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Read-and-reset under the setters' lock. An update during binding sets a new bit and
        // leads to another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final ChannelPresenter viewModel = this.viewModel;
        final WatchLiveItem watchLiveItem = this.watchLiveItem;
        // Fallback values used when the item is null: null texts and URL, not live, progress 0 and
        // no subtitles.
        String ageRatingText = null;
        String imagePosterUrl = null;
        boolean live = false;
        int videoViewProgress = 0;
        boolean subtitlesAvailable = false;
        String description = null;
        String[] nowNext = null;
        String startEndTime = null;
        // The item is consulted only for 0x2 or 0x4. A mask of 0x1 bypasses this block.
        if ((dirtyFlags & 0x6L) != 0L) {
            String startTime = null;
            String endTime = null;
            if (watchLiveItem != null) {
                startTime = watchLiveItem.getStartTimeString();
                imagePosterUrl = watchLiveItem.getNowAndNextUrl();
                live = watchLiveItem.isNow();
                videoViewProgress = watchLiveItem.getProgress();
                subtitlesAvailable = watchLiveItem.hasSubtitles();
                description = watchLiveItem.getDescription();
                endTime = watchLiveItem.getEndTimeString();
                ageRatingText = watchLiveItem.getParentalRatingCode();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (live) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // If the item is null, live is false, so txt_next is used and the start/end string is
            // built from null times.
            nowNext = live ? title.getResources().getStringArray(R.array.txt_now) : title.getResources().getStringArray(R.array.txt_next);
            startEndTime = subtitleText.getResources().getString(R.string.item_start_end_time, startTime, endTime);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(ageRating, ageRatingText);
            // The image size bound is non_vod_largest_image_size, returned in pixels by
            // getDimension.
            BindingAdapterActivity.bindImage(image, imagePosterUrl, 0, 0.0F, image.getResources().getDimension(R.dimen.non_vod_largest_image_size));
            BindingAdapterActivity.setVisibleOrGone(divider, subtitlesAvailable);
            BindingAdapterActivity.setTextFromArray(title, nowNext);
            BindingAdapterActivity.setGoneIfNull(mboundView0, watchLiveItem);
            // The include receives the item here and renders it when executeBindingsOn runs below.
            mboundView1.setItem(watchLiveItem);
            progress.setProgress(videoViewProgress);
            BindingAdapterActivity.setVisibleOrGone(progress, live);
            TextViewBindingAdapter.setText(subtitleText, startEndTime);
            TextViewBindingAdapter.setText(descriptionText, description);
        }
        // The fixed callbacks are attached only on a full rebind.
        if ((0x4L & dirtyFlags) != 0) {
            mboundView0.setOnClickListener(mCallback1);
            actionsContainer.setOnClickListener(mCallback2);
        }
        // The presenter is forwarded on 0x1 or on a full rebind.
        if ((dirtyFlags & 0x5L) != 0) {
            mboundView1.setHandler(viewModel);
        }
        // Last step, so the include binds with the item and handler it was just given.
        executeBindingsOn(mboundView1);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // With localFieldCount 0, nothing is observed, so there is no field change to process.
        return false;
    }

    @Override
    public final void onItemClick(final int sourceId, final View callbackArg_0) {
        // Both ids open details for the item held at tap time, which may be null. A null presenter
        // ignores the tap.
        switch (sourceId) {
            case 1: {
                final ChannelPresenter viewModel = this.viewModel;
                final WatchLiveItem watchLiveItem = this.watchLiveItem;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.openDetails(watchLiveItem);
                }
                break;
            }
            case 2: {
                final ChannelPresenter viewModel = this.viewModel;
                final WatchLiveItem watchLiveItem = this.watchLiveItem;
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);

                if (viewModelJavaLangObjectNull) {
                    viewModel.openDetails(watchLiveItem);
                }
                break;
            }
        }
    }
}
