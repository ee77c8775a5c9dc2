/*
 * Declares the live-channel item binding. Ten views, among them an age-rating badge, an image, a
 * title, a progress bar, subtitle and description text, a divider and three containers, are passed
 * in once and exposed as final fields. Two bindable variables, a watch-live item and a channel
 * presenter, are held as protected fields. They are set through abstract setters that a subclass
 * implements.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.widget.ThemedProgressBar;

public abstract class WatchLiveBinding2 extends ViewDataBinding {
    // views
    public final AgeRatingBadge ageRating;
    public final FrameLayout frame;
    public final com.selnelix.corecomponents.view.widget.NowTvImageView image;
    public final View divider;
    public final com.selnelix.corecomponents.view.widget.CustomTextView title;
    public final ThemedProgressBar progress;
    public final LinearLayout container;
    public final LinearLayout actionsContainer;
    public final com.selnelix.corecomponents.view.widget.CustomTextView subtitleText;
    public final com.selnelix.corecomponents.view.widget.CustomTextView descriptionText;
    // variables
    @Bindable
    protected com.selnelix.data.model.WatchLiveItem watchLiveItem;
    @Bindable
    protected com.selnelix.view.adapter.ChannelPresenter viewModel;

    /**
     * Views are positional, and several share a type: three text views and two LinearLayouts.
     * Argument order must match the field assignments below.
     */
    protected WatchLiveBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , AgeRatingBadge ageRating
        , FrameLayout frame
        , com.selnelix.corecomponents.view.widget.NowTvImageView image
        , View divider
        , com.selnelix.corecomponents.view.widget.CustomTextView title
        , ThemedProgressBar progress
        , LinearLayout container
        , LinearLayout actionsContainer
        , com.selnelix.corecomponents.view.widget.CustomTextView subtitleText
        , com.selnelix.corecomponents.view.widget.CustomTextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageRating = ageRating;
        this.frame = frame;
        this.image = image;
        this.divider = divider;
        this.title = title;
        this.progress = progress;
        this.container = container;
        this.actionsContainer = actionsContainer;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
    }
    /**
     * Both setters are abstract, so this type never assigns watchLiveItem or viewModel itself; a
     * subclass does.
     */
    public abstract void setWatchLiveItem(com.selnelix.data.model.WatchLiveItem WatchLiveItem);
    public abstract void setViewModel(com.selnelix.view.adapter.ChannelPresenter ViewModel);
}
