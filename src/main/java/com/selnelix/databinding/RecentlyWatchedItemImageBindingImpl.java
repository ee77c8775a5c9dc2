/*
 * Binds the image part of a recently-watched item, drawn in a tray size or a list size chosen by
 * the visible flag. Setters store a variable, set one dirty bit and request a rebind.
 * executeBindings tests masks that combine those bits with the first-bind bit 0x10, so each view
 * is updated only when a value it depends on has changed. Item data drives the channel logo image,
 * thumbnail, progress, play icon and dimming; the flag drives widths and heights; the drawable
 * becomes the progress drawable. Clicks on the container and the play icon both go through
 * onItemClick, split by source id, to the handler.
 */
package com.selnelix.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.selnelix.PlaybackCallback;
import com.selnelix.ui.click.PositionClickListener;
import com.selnelix.data.model.MyTvItem;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class RecentlyWatchedItemImageBindingImpl extends RecentlyWatchedItemImageBinding implements PositionClickListener.OnItemClickListener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout mRootLayout;
    private final FrameLayout mFrameContainer;
    // listeners
    private final android.view.View.OnClickListener mClickListener1;
    private final android.view.View.OnClickListener mClickListener2;

    public RecentlyWatchedItemImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots, 0 to 6, with no includes and no id map. The root (0), the container (1) and
        // the frame container (3) are used directly, and the rest are passed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RecentlyWatchedItemImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[4]
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.posterImage.setTag(null);
        this.thumbnail.setTag(null);
        // The root and the frame container are kept here because executeBindings sets their
        // widths.
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mFrameContainer = (android.widget.FrameLayout) bindings[3];
        this.mFrameContainer.setTag(null);
        this.progressBar.setTag(null);
        this.iconImage.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener1 = new PositionClickListener(this, 2);
        mClickListener2 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask below includes 0x10, so this one bit runs all steps.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Same ids as the row binding: 7 item, 14 image, 11 visible, 9 handler. Unknown ids return
        // false.
        if (7 == variableId) {
            setItem((com.selnelix.data.model.MyTvItem) variable);
        }
        else if (14 == variableId) {
            setImage((android.graphics.drawable.Drawable) variable);
        }
        else if (11 == variableId) {
            setVisible((boolean) variable);
        }
        else if (9 == variableId) {
            setHandler((PlaybackCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(com.selnelix.data.model.MyTvItem Item) {
        // A new item reruns the logo, thumbnail, progress, icon and alpha steps, because all of
        // their masks include 0x1.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setImage(android.graphics.drawable.Drawable Image) {
        // A new drawable reaches only the progress bar, through mask 0x12.
        this.mImage = Image;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setVisible(boolean Visible) {
        // A change to the flag reruns the logo step (mask 0x15) and every size step (mask 0x14).
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setHandler(PlaybackCallback Handler) {
        // No mask in executeBindings contains 0x8, so a new handler updates no view. The click
        // code reads mHandler at the moment of the click.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so field changes never cause a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // dirty bits: 0x1 item, 0x2 image, 0x4 visible, 0x8 handler, 0x10 first bind
        long dirtyFlags;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock. Bits ORed into the local copy
            // below affect only this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyTvItem item = this.mItem;
        Drawable image = this.mImage;
        boolean visible = this.mVisible;
        PlaybackCallback handler = this.mHandler;
        String itemPlaybackUrl = null;
        boolean itemIsAvailable;
        float mRootLayoutWidth;
        float thumbnailHeight;
        float thumbnailWidth;
        float frameContainerWidth;
        String itemImageUrl;
        float posterImageWidth;
        double itemImageRatio;
        String itemThumbnailUrl;
        int itemProgress;
        float containerAlpha;

        // Mask 0x15 covers item, visible and first bind, the inputs of the logo image and the size
        // values. Example: with flags 0x2 (image only) this block is skipped and the else branch
        // zeros the locals. The steps below test the same masks, so those zeros are never applied.
        if ((dirtyFlags & 0x15L) != 0) {
            if ((dirtyFlags & 0x14L) != 0) {
                if (visible) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (visible) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // A null item gives a null logo url and a ratio of 0.0.
            if (item != null) {
                itemImageUrl = item.getChannelLogoUrlLight();
                itemImageRatio = item.getChannelLogoHeightPercentage();
            }
            else {
                itemImageUrl = null;
                itemImageRatio = 0.0;
            }
            Resources posterImageResources = posterImage.getResources();
            // Tray width when visible, list width otherwise; the widths computed further down make
            // the same choice.
            if (visible) {
                posterImageWidth = posterImageResources.getDimension(R.dimen.my_tv_tray_item_image_width);
            }
            else {
                posterImageWidth = posterImageResources.getDimension(R.dimen.my_tv_list_item_image_width);
            }
            // Example: flags 0x4 (visible only) skip this block. The thumbnail, progress and alpha
            // keep their current state, and only sizes and the logo are rebound.
            if ((dirtyFlags & 0x11L) != 0) {
                if (item != null) {
                    itemThumbnailUrl = item.getLandscapeImage();
                    itemProgress = item.getProgress();
                    itemIsAvailable = item.isAvailable();
                }
                else {
                    // A null item counts as unavailable, so it gets alpha 0.5, progress 0 and no
                    // icon.
                    itemThumbnailUrl = null;
                    itemProgress = 0;
                    itemIsAvailable = false;
                }
                if (itemIsAvailable) {
                        // Bit 0x1000 marks an available item and gates the endpoint lookup below.
                        // An unavailable item never reaches that lookup.
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                // unavailable items are drawn dimmed
                containerAlpha = itemIsAvailable ? 1.0F : 0.5F;
            }
            else {
                itemThumbnailUrl = null;
                itemProgress = 0;
                containerAlpha = 0.0F;
                itemIsAvailable = false;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                Resources rootResources = mRootLayout.getResources();
                mRootLayoutWidth = visible ? rootResources.getDimension(R.dimen.my_tv_tray_item_image_width)
                        : rootResources.getDimension(R.dimen.my_tv_list_item_image_width);
                // The thumbnail height also follows the flag: tray height when visible, list
                // height otherwise.
                thumbnailHeight = thumbnail.getResources()
                        .getDimension(visible ? R.dimen.my_tv_tray_item_image_height : R.dimen.my_tv_list_item_image_height);
                Resources thumbnailResources = thumbnail.getResources();
                thumbnailWidth = visible ? thumbnailResources.getDimension(R.dimen.my_tv_tray_item_image_width)
                        : thumbnailResources.getDimension(R.dimen.my_tv_list_item_image_width);
                frameContainerWidth = visible ? mFrameContainer.getResources().getDimension(R.dimen.my_tv_tray_item_image_width)
                        : mFrameContainer.getResources().getDimension(R.dimen.my_tv_list_item_image_width);
            }
            else {
                // These zeros are never applied, since the size step runs only when mask 0x14 is
                // set.
                frameContainerWidth = 0.0F;
                mRootLayoutWidth = 0.0F;
                thumbnailHeight = 0.0F;
                thumbnailWidth = 0.0F;
            }
        }
        else {
            itemThumbnailUrl = null;
            itemImageUrl = null;
            frameContainerWidth = 0.0F;
            mRootLayoutWidth = 0.0F;
            thumbnailHeight = 0.0F;
            itemProgress = 0;
            thumbnailWidth = 0.0F;
            containerAlpha = 0.0F;
            itemIsAvailable = false;
            itemImageRatio = 0.0;
            posterImageWidth = 0.0F;
        }
        // the play icon is shown for available items whose playback url is not empty
        boolean iconVisible;
        // Example: an available item with endpoint "abc" sets 0x1000, so iconVisible becomes true;
        // with endpoint "" it becomes false.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (item != null) {
                itemPlaybackUrl = item.getEndpoint();
            }
            iconVisible = !(itemPlaybackUrl != null ? itemPlaybackUrl.isEmpty() : false);
        }
        else {
            iconVisible = false;
        }
        if ((dirtyFlags & 0x11L) == 0 || !itemIsAvailable) {
            iconVisible = false;
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // posterImageWidth fills both width arguments, and the item's logo height percentage
            // is passed as the ratio.
            BindingAdapterActivity.bindImageWithRatio(this.posterImage, itemImageUrl, posterImageWidth, itemImageRatio, posterImageWidth);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // These four views are resized together from the flag. The thumbnail gets its height
            // here and its width through applyImagePadding.
            BindingAdapterActivity.setHeight(this.thumbnail, thumbnailHeight);
            BindingAdapterActivity.applyImagePadding(this.thumbnail, 0.0F, 0.0, thumbnailWidth);
            BindingAdapterActivity.setWidth(this.mRootLayout, mRootLayoutWidth);
            BindingAdapterActivity.setWidth(this.mFrameContainer, Float.valueOf(frameContainerWidth));
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The thumbnail is loaded at the list item width regardless of the flag; only its
            // laid-out size follows the flag.
            BindingAdapterActivity.bindImage(this.thumbnail, itemThumbnailUrl, 0, 0.0F,
                    this.thumbnail.getResources().getDimension(R.dimen.my_tv_list_item_image_width));
            this.progressBar.setProgress(itemProgress);
            BindingAdapterActivity.setVisibleOrGone(this.iconImage, iconVisible);
            // setAlpha needs API level 11, so the dimming is skipped on older builds.
            if (getBuildSdkInt() >= 11) {
                    this.container.setAlpha(containerAlpha);
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Whatever drawable setImage stored, null included, is handed to the progress bar as
            // it is.
            this.progressBar.setProgressDrawable(image);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener objects never change, so they are attached once, on the first pass.
            this.iconImage.setOnClickListener(mClickListener1);
            this.container.setOnClickListener(mClickListener2);
        }
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg) {

        switch(sourceId) {
            case 1: {
                // container click: play when a playback url is present, otherwise open the item
                MyTvItem item = this.mItem;
                PlaybackCallback handler = this.mHandler;
                // Example: an available item with endpoint "" opens through onItemClick, and an
                // unavailable item also opens. A null item or a missing handler does nothing.
                if (item != null) {
                    if (item.isAvailable()) {
                        String itemPlaybackUrl = item.getEndpoint();
                        if (itemPlaybackUrl != null) {
                            if (!itemPlaybackUrl.isEmpty()) {
                                if (handler != null) {
                                    handler.onItemPlayClick(item);
                                }
                            }
                            else if (handler != null) {
                                handler.onItemClick(item);
                            }
                        }
                    }
                    else if (handler != null) {
                        handler.onItemClick(item);
                    }
                }
                break;
            }
            case 2: {
                // play icon click
                MyTvItem item = this.mItem;
                PlaybackCallback handler = this.mHandler;
                // This path does not check availability; the icon is hidden for unavailable items.
                // The current item is passed even if it is null.
                if (handler != null) {
                    handler.onItemPlayClick(item);
                }
                break;
            }
        }
    }

}
