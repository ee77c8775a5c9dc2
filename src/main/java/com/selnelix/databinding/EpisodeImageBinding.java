/*
 * Binds an episode image layout with an age-rating badge. Its only bound step sizes the details
 * container from a dimension resource. invalidateAll sets the single dirty bit and the next rebind
 * applies the ratio. No variable is stored.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class EpisodeImageBinding extends AgeRatingBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private long mDirtyFlags;

    public EpisodeImageBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the image and badge come from viewIdMap at slots 2 and 3, and the two frames
        // fill slots 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private EpisodeImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes the details container and slot 0 the image container.
        super(bindingComponent, root, 0, (AgeRatingBadge) bindings[3], (FrameLayout) bindings[1], (FrameLayout) bindings[0], (NowTvImageView) bindings[2]);
        this.mDirtyFlags = -1;
        this.detailsContainer.setTag(null);
        this.imageContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only invalidateAll sets bit 1, so the ratio is reapplied only on a full refresh. The
        // value passed is the resource dimension in pixels, boxed as a Float.
        if ((dirtyFlags & 1) != 0) {
            BindingAdapterActivity.setHeightRatio(this.detailsContainer, Float.valueOf(this.detailsContainer.getResources().getDimension(R.dimen.player_next_episode_details_width)));
        }
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.img_episode, 2);
        viewIdMap.put(R.id.age_rating, 3);
    }
}
