/*
 * Fills the linear details layout's texts from a LinearViewModel. The public constructor maps the
 * layout's views into a ten-slot array and passes slots one to nine to the superclass.
 * setViewModel stores the model, sets a dirty bit and requests a rebind. executeBindings later
 * copies six strings from the model into the views. The binding's lock guards every read and
 * change of mDirtyFlags after construction.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnelix.view.model.LinearViewModel;

import de.sky.online.R;

/**
 * Binds the linear slot's details (pdp_linear_details): title, description, duration, season and
 * episode labels and age rating of the LinearViewModel.
 */
public class PdpLinearDetailsBinding extends ChannelDetailsBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        // Each id's number is its slot in the bindings array read by the private constructor, and
        // slot 0 holds the root. A changed number must be matched by the cast at that index below.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.age_rating, 1);
        VIEW_IDS.put(R.id.txt_duration, 2);
        VIEW_IDS.put(R.id.button_layout, 3);
        VIEW_IDS.put(R.id.img_channel_logo, 4);
        VIEW_IDS.put(R.id.overlay, 5);
        VIEW_IDS.put(R.id.txt_season_count, 6);
        VIEW_IDS.put(R.id.txt_episode_count, 7);
        VIEW_IDS.put(R.id.txt_title, 8);
        VIEW_IDS.put(R.id.txt_description, 9);
    }

    // 1: viewModel, 2: full rebind
    private long mDirtyFlags = -1L;

    public PdpLinearDetailsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: the root plus the nine ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_IDS));
    }

    private PdpLinearDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge) bindings[1]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView) bindings[4]
            , (android.view.View) bindings[5]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[6]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[7]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[8]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[9]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first executeBindings writes all texts even before a
        // view model is set; with no model, each text is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because the full-rebind bit already covers the
                // view-model bit: executeBindings tests both with mask 3.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, for example 1 after setViewModel or 2 after
            // invalidateAll, until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Same id as the containing screen's viewModel.
        if (4 == variableId) {
            setViewModel((LinearViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LinearViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // ORs in bit 1 so that a pending full rebind survives: 2 | 1 gives 3.
            mDirtyFlags |= 1L;
        }
        // Notifies listeners of property id 4, the same id setVariable accepts, before the rebind
        // request.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags under the lock. A setViewModel that arrives while the
            // texts are being written then sets a fresh bit and gets its own rebind.
            mDirtyFlags = 0;
        }
        LinearViewModel viewModel = this.viewModel;
        String title = null;
        String description = null;
        String duration = null;
        String seasonLabel = null;
        String episodeLabel = null;
        String rating = null;

        if ((dirtyFlags & 3L) != 0) {
                // A null view model clears every text.
                if (viewModel != null) {
                    title = viewModel.getTitle();
                    description = viewModel.getDescription();
                    duration = viewModel.getDuration();
                    seasonLabel = viewModel.getSeasonLabel();
                    episodeLabel = viewModel.getEpisodeLabel();
                    rating = viewModel.getRating();
                }
        }
        // Mask 3 covers both bits, so either a new model or a full rebind rewrites all six texts.
        // TextViewBindingAdapter.setText leaves a view untouched when its text already matches.
        if ((dirtyFlags & 3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, description);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duration, duration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seasonCount, seasonLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeCount, episodeLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ageRating, rating);
        }
    }
}
