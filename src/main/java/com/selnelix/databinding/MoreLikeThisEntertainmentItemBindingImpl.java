/*
 * Binds the entertainment "more like this" item layout. The public constructor locates five views
 * in the inflated tree, gives four to the base class, keeps the frame itself, then marks
 * everything dirty. The layout has no variables, so executeBindings does work only when the single
 * dirty bit 0x1 is set. On that pass it sizes the frame and the image from one dimension resource.
 * Calling invalidateAll is the only way to make it repeat that sizing.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import de.sky.online.R;

public class MoreLikeThisEntertainmentItemBindingImpl extends MoreLikeThisEntertainmentItemBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the two views that carry resource ids to slots 3 and 4 of the bindings array. Slots 0
     * to 2 are filled by mapBindings without an entry here.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_channel_logo, 3);
        sViewsWithIds.put(R.id.more_like_this_item_title, 4);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x1, the only
     * bit executeBindings reads.
     */
    private long mDirtyFlags = -1L;
    // views
    private final FrameLayout mFrame;

    public MoreLikeThisEntertainmentItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 5 must cover the highest slot cast in the private constructor (4). If a
        // view moves in the layout, both the size and the casts need updating.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MoreLikeThisEntertainmentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView) bindings[3]
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[4]
            );
        // Slot 2 is the frame, which the base class does not expose, so it is kept here for
        // executeBindings to size.
        this.mFrame = (android.widget.FrameLayout) bindings[2];
        // Clears the tags that mapBindings used to find these views. setRootTag then tags the root
        // so the binding can be looked up from it.
        this.mFrame.setTag(null);
        this.image.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // Schedules the first pass, the only one that runs setWidth and bindImage for this layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, so after this call exactly the first-bind
                // bit is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings has taken and cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
            return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and zeroes the flags in one locked step. An invalidateAll that arrives while this
        // pass runs sets a bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float framePosterUrlDimenPdp_more_like_this_entertainment_image_width = 0;
        java.lang.String imageNull = null;
        float posterImageDimenPdp_more_like_this_entertainment_image_width = 0;

        // Both reads use the same dimension, once through each view's resources. Example: with
        // dirtyFlags 0x1 they run; on a later pass with the flags at 0, nothing is read or
        // applied.
        if ((dirtyFlags & 0x1L) != 0) {
                framePosterUrlDimenPdp_more_like_this_entertainment_image_width = mFrame.getResources().getDimension(R.dimen.pdp_more_like_this_entertainment_image_width);
                posterImageDimenPdp_more_like_this_entertainment_image_width = image.getResources().getDimension(R.dimen.pdp_more_like_this_entertainment_image_width);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            com.selnelix.view.activity.BindingAdapterActivity.setWidth(this.mFrame, Float.valueOf(framePosterUrlDimenPdp_more_like_this_entertainment_image_width));
            // The image is bound with a null url. Only the width argument comes from resources;
            // the 0 and 0.0f arguments are fixed.
            com.selnelix.view.activity.BindingAdapterActivity.bindImage(this.image, imageNull, 0, 0.0f, posterImageDimenPdp_more_like_this_entertainment_image_width);
        }
    }
}
