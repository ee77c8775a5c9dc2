/*
 * Binds the movies "more like this" item. The constructor locates three views, passes them to the
 * base class, clears their lookup tags and marks the binding dirty. With no variables,
 * executeBindings does work only on the pass that follows invalidateAll. On that pass it reads one
 * height dimension and hands it to bindImage along with a null url.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import de.sky.online.R;

public class MoreLikeThisMoviesItemBindingImpl extends MoreLikeThisMoviesItemBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the title is mapped by id, to slot 2. Slots 0 and 1, the container and the image,
        // are found by mapBindings without an entry here.
        sViewsWithIds.put(R.id.more_like_this_item_title, 2);
    }
    /**
     * All bits stay set until the constructor's invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public MoreLikeThisMoviesItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots hold the container (0), the image (1) and the title (2). The size must match
        // the highest index cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MoreLikeThisMoviesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[2]
            );
        // Drops the tags used to locate the image and the container. setRootTag then tags the root
        // with this binding.
        this.image.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // Queues the only pass that sizes the image. Later passes find no bits set and do nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the first-bind bit, then requests a rebind.
                mDirtyFlags = 0x1L;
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
            return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a concurrent invalidateAll sets
            // 0x1 again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageNull = null;
        float posterImageDimenPdp_more_like_this_movies_image_height = 0;

        if ((dirtyFlags & 0x1L) != 0) {
                // Reads the height only when the first-bind bit is set. Otherwise the local keeps
                // 0, and the same test skips the call below.
                posterImageDimenPdp_more_like_this_movies_image_height = image.getResources().getDimension(R.dimen.pdp_more_like_this_movies_image_height);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The argument slot that the entertainment item fills with a width receives a height
            // here; the url stays null.
            com.selnelix.view.activity.BindingAdapterActivity.bindImage(this.image, imageNull, 0, 0.0f, posterImageDimenPdp_more_like_this_movies_image_height);
        }
    }
}
