/*
 * Binds a linear-channel details screen from a LinearViewModel: a background image, play-icon and
 * progress-bar visibility, progress value, and a view model forwarded to an included toolbar
 * binding. The layout embeds two child bindings, created from included layouts. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings all forward to those children, so the
 * parent and children stay in step. The view model arrives through setViewModel or setVariable,
 * which set a dirty bit and request a rebind. executeBindings then reads the model once and
 * applies every view update together.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.view.activity.BindingAdapterActivity;
import com.selnelix.view.model.LinearViewModel;
import com.selnelix.view.widget.ThemedProgressBar;

import de.sky.online.R;

public class DetailsScreenBinding extends LinearViewBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Child binding created from the included layout in slot 8.
     */
    private final ChannelDetailsBinding channelDetailsToolbar;
    private final AppBarLayout component;
    /**
     * Bit 1 marks a new viewModel and bit 2 marks a full invalidation. The starting value of -1
     * sets every bit.
     */
    private long mDirtyFlags = -1L;
    /**
     * Child binding created from the included layout in slot 7.
     */
    private final NotificationToolbarBinding mboundView8;
    private final LinearLayout pdpLinearDetails;

    static {
        // Declares 11 binding slots. The view in slot 1 includes a layout that fills slot 7, and
        // the view in slot 3 includes a layout that fills slot 8.
        IncludedLayouts includes = new IncludedLayouts(11);
        sIncludes = includes;
        includes.setIncludes(1, new String[]{"dropdown_toolbar"}, new int[]{7}, new int[]{R.layout.dropdown_toolbar});
        sIncludes.setIncludes(3, new String[]{"pdp_linear_details"}, new int[]{8}, new int[]{R.layout.pdp_linear_details});
        // Slots 9 and 10 are found by view id rather than by binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.details_container, 9);
        sViewsWithIds.put(R.id.txt_error, 10);
    }

    public DetailsScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private DetailsScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes null for super fields that this layout variant does not contain. Only slots 2, 3,
        // 4, 5, 6, 9 and 10 are handed to the base class.
        super(bindingComponent, root, 0, null, null, (LinearLayout)bindings[3], (NestedScrollView)bindings[9], null, null, (NowTvImageView)bindings[4], (ImageView)bindings[5], null, (ThemedProgressBar)bindings[6], (FrameLayout)bindings[2], null, (CustomTextView)bindings[10], null, null);
        contentContainer.setTag((Object)null);
        backgroundImage.setTag((Object)null);
        playIcon.setTag((Object)null);
        LinearLayout rootLayout = (LinearLayout)bindings[0];
        pdpLinearDetails = rootLayout;
        pdpLinearDetails.setTag((Object)null);
        AppBarLayout appBarLayout = (AppBarLayout)bindings[1];
        component = appBarLayout;
        component.setTag((Object)null);
        NotificationToolbarBinding notificationToolbarBinding = (NotificationToolbarBinding)bindings[7];
        mboundView8 = notificationToolbarBinding;
        // Registers each included binding as a child so that it takes part in this binding's
        // lifecycle.
        setContainedBinding(mboundView8);
        ChannelDetailsBinding channelDetailsBinding = (ChannelDetailsBinding)bindings[8];
        channelDetailsToolbar = channelDetailsBinding;
        setContainedBinding(channelDetailsToolbar);
        progressBar.setTag((Object)null);
        container.setTag((Object)null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }

        // Invalidates the children too, so the next pass rebuilds the whole screen and not just
        // the parent's views.
        this.mboundView8.invalidateAll();
        this.channelDetailsToolbar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns as soon as the parent's own flags are set. The children are only checked, in
            // order, when the parent is clean.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.mboundView8.hasPendingBindings()) {
            return true;
        } else {
            return this.channelDetailsToolbar.hasPendingBindings();
        }
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so LiveData observers in the included layouts follow the same
        // lifecycle.
        this.mboundView8.setLifecycleOwner(lifecycleOwner);
        this.channelDetailsToolbar.setLifecycleOwner(lifecycleOwner);
    }

    public boolean setVariable(int variableId, Object value) {
        boolean handled = true;
        // Only variable id 4 is accepted. Any other id returns false.
        if (4 != variableId) {
            handled = false;
        } else {
            this.setViewModel((LinearViewModel)value);
        }

        return handled;
    }

    public void setViewModel(LinearViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String imageUrl = null;
        boolean progressVisible = false;
        LinearViewModel viewModel = this.viewModel;
        // Mask 3 means either a new view model (bit 1) or a full invalidation (bit 2) rebinds
        // every view below.
        long changed = dirtyFlags & 3L;
        boolean logoVisible;
        int progress;
        if (changed != 0L) {
            if (viewModel != null) {
                imageUrl = viewModel.getImageUrl();
                // isLive drives both the progress bar and the play icon, so the two are shown
                // together or hidden together.
                progressVisible = viewModel.isLive();
                logoVisible = viewModel.isLive();
                // getProgressStart is cast to int because setProgress takes an int.
                progress = (int) viewModel.getProgressStart();
            } else {
                // A null view model gives a null image URL, a hidden play icon and progress bar,
                // and progress 0. The toolbar still receives null.
                progress = 0;
                logoVisible = false;
            }
        } else {
            progress = 0;
            logoVisible = false;
        }

        if (changed != 0L) {
            // The size passed in is read from resources by getDimension, so it is already in
            // pixels.
            BindingAdapterActivity.bindImage(this.backgroundImage, imageUrl, 0, 0.0F, this.backgroundImage.getResources().getDimension(R.dimen.non_vod_largest_image_size));
            BindingAdapterActivity.setVisibleOrGone(this.playIcon, logoVisible);
            this.channelDetailsToolbar.setViewModel(viewModel);
            this.progressBar.setProgress(progress);
            BindingAdapterActivity.setVisibleOrGone(this.progressBar, progressVisible);
        }

        // Children are flushed on every pass, even when the parent's own flags were clear, so
        // their pending bindings still run.
        executeBindingsOn(this.mboundView8);
        executeBindingsOn(this.channelDetailsToolbar);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
