/*
 * Holds the views of a linear details layout together with the bindable LinearViewModel. The views
 * are an age rating badge; title, subtitle, duration, rating and genre texts; hero and background
 * images; a channel logo; a play icon; a divider; a progress bar; a scroll view; a content
 * container; and a frame container. The constructor only stores each view it receives in the
 * matching public final field; nothing in this class fills the views from the view model.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.model.LinearViewModel;
import com.selnelix.view.widget.ThemedProgressBar;

public abstract class LinearViewBinding extends ViewDataBinding {

    public final AgeRatingBadge ageRatingBadge;

    public final CustomTextView titleText;

    public final LinearLayout contentContainer;

    public final NestedScrollView scrollView;

    public final NowTvImageView heroImage;

    public final ChannelLogoImageView channelLogo;

    public final NowTvImageView backgroundImage;

    public final ImageView playIcon;

    public final View divider;

    public final ThemedProgressBar progressBar;

    public final FrameLayout container;

    public final CustomTextView subtitleText;

    public final CustomTextView durationText;

    public final CustomTextView ratingText;

    public final CustomTextView genreText;

    /**
     * The one binding variable declared here, unlike the item and position pair of the catalog
     * bindings.
     */
    @Bindable
    protected LinearViewModel viewModel;

    /**
     * Takes fifteen views in a fixed order after the three base arguments; swapping two of the
     * same type, such as two CustomTextView arguments, still compiles but stores each view in the
     * other's field.
     */
    protected LinearViewBinding(Object _bindingComponent, View _root, int _localFieldCount, AgeRatingBadge ageRatingBadge, CustomTextView titleText, LinearLayout contentContainer, NestedScrollView scrollView, NowTvImageView heroImage, ChannelLogoImageView channelLogo, NowTvImageView backgroundImage, ImageView playIcon, View divider, ThemedProgressBar progressBar, FrameLayout container, CustomTextView subtitleText, CustomTextView durationText, CustomTextView ratingText, CustomTextView genreText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageRatingBadge = ageRatingBadge;
        this.titleText = titleText;
        this.contentContainer = contentContainer;
        this.scrollView = scrollView;
        this.heroImage = heroImage;
        this.channelLogo = channelLogo;
        this.backgroundImage = backgroundImage;
        this.playIcon = playIcon;
        this.divider = divider;
        this.progressBar = progressBar;
        this.container = container;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.ratingText = ratingText;
        this.genreText = genreText;
    }
}
