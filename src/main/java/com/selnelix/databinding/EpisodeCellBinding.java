/*
 * Binds an episode cell layout that has no data variables. The only work it does is size the
 * episode image and give its ratio container a height, using a fixed dimension resource. An
 * included small play-icon layout becomes a child binding, and the invalidate, pending-check,
 * lifecycle and execute calls all cascade into it. A single dirty bit drives the binding pass, and
 * it is set by the constructor through invalidateAll.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeView;
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeView;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.activity.BindingAdapterActivity;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadProgressView;

import de.sky.online.R;

public class EpisodeCellBinding extends EpisodeCellBaseBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Child binding created from the layout included in slot 6.
     */
    private final ThumbnailBinding mboundView1;
    /**
     * Only bit 1 is used. It is set by invalidateAll and cleared by executeBindings.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView3;

    static {
        // Declares 22 slots. The view in slot 1 includes a layout that fills slot 6.
        IncludedLayouts includes = new IncludedLayouts(22);
        sIncludes = includes;
        includes.setIncludes(1, new String[]{"play_icon_small"}, new int[]{6}, new int[]{R.layout.play_icon_small});
        // Slot 5 and slots 7 to 21 are found by view id. The remaining slots, 0 to 4, are found by
        // binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_subtitles_availables, 5);
        sViewsWithIds.put(R.id.pdp_episode_cell, 7);
        sViewsWithIds.put(R.id.ppp, 8);
        sViewsWithIds.put(R.id.age_rating_with_bg_gradient, 9);
        sViewsWithIds.put(R.id.age_rating, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
        sViewsWithIds.put(R.id.txt_episode_title, 12);
        sViewsWithIds.put(R.id.downloads_ents_icon_progress_wrapper, 13);
        sViewsWithIds.put(R.id.ents_downloads_icon_and_progress, 14);
        sViewsWithIds.put(R.id.txt_duration, 15);
        sViewsWithIds.put(R.id.hd_badge, 16);
        sViewsWithIds.put(R.id.five_dot_one_badge, 17);
        sViewsWithIds.put(R.id.availability_tablet, 18);
        sViewsWithIds.put(R.id.availability_phone, 19);
        sViewsWithIds.put(R.id.txt_description_tablet, 20);
        sViewsWithIds.put(R.id.txt_description_phone, 21);
    }

    public EpisodeCellBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private EpisodeCellBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views found by id are passed straight through. Only tag-located views have their tags
        // cleared below.
        super(bindingComponent, root, 0, (AgeRatingBadge)bindings[10], (FrameLayout)bindings[9], (CustomTextView)bindings[19], (CustomTextView)bindings[18], (FrameLayout)bindings[13], (DownloadProgressView)bindings[14], (LinearLayout)bindings[4], (FiveDotOneBadgeView)bindings[17], (HdBadgeView)bindings[16], (NowTvImageView)bindings[2], (FrameLayout)bindings[1], (View)bindings[5], (LinearLayout)bindings[7], (LinearLayout)bindings[0], (LinearLayout)bindings[8], (ThemedProgressBar)bindings[11], (CustomTextView)bindings[21], (CustomTextView)bindings[20], (CustomTextView)bindings[15], (CustomTextView)bindings[12]);
        detailsContainer.setTag((Object)null);
        episodeImage.setTag((Object)null);
        imageContainer.setTag((Object)null);
        ThumbnailBinding thumbnailBinding = (ThumbnailBinding)bindings[6];
        mboundView1 = thumbnailBinding;
        // Registers the included binding as a child so it shares this binding's rebind cycle.
        this.setContainedBinding(thumbnailBinding);
        FrameLayout ratioContainer = (FrameLayout)bindings[3];
        mboundView3 = ratioContainer;
        mboundView3.setTag((Object)null);
        actionsContainer.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // Invalidates the child as well, so that a full invalidation also refreshes the included
        // layout.
        this.mboundView1.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // The child's state is consulted only when the parent has no pending bits.
        return this.mboundView1.hasPendingBindings();
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Bit 1 is only ever set by invalidateAll, so this block runs after construction or after
        // an explicit invalidation. It never runs in response to a data change.
        if ((dirtyFlags & 1L) != 0L) {
            NowTvImageView image = this.episodeImage;
            // Passes a null URL, so the image is bound only with the width dimension read in
            // pixels.
            BindingAdapterActivity.bindImage(image, (String)null, 0, 0.0F, image.getResources().getDimension(R.dimen.details_season_fragment_episode_image_width));
            FrameLayout ratioContainer = this.mboundView3;
            BindingAdapterActivity.setHeightRatio(ratioContainer, ratioContainer.getResources().getDimension(R.dimen.details_season_fragment_episode_image_width));
        }

        // The child is flushed on every pass, whether or not the parent had work to do.
        executeBindingsOn(this.mboundView1);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Holds no observable fields, so nothing here ever triggers a rebind.
        return false;
    }

    public boolean setVariable(int variableId, Object value) {
        // Reports every variable id as handled without storing the value, because the layout
        // declares no variables.
        return true;
    }
}
