/*
 * Holds the views of the entertainment details header for each layout variant, so shared code can
 * take this one type whichever variant was inflated. A subclass looks the views up and passes them
 * to the constructor. Callers must null-check every view except detailsSnapshot before using it.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;

/**
 * Base of the entertainment details header (pdp_entertainment_details_header_body) in its folder
 * variants: channel logo, title, season and episode counts and age rating. A variant without one
 * of these views passes null for it.
 */
public abstract class DetailsBaseBinding extends ViewDataBinding {

    @Nullable
    public final AgeRatingBadge ageRating;

    @Nullable
    public final View channelLogoOverlay;

    @Nullable
    public final LinearLayout detailsEntsContainer;

    /**
     * This is the only non-null view, so each variant must supply this container; Kotlin callers
     * use it without a null check.
     */
    @NonNull
    public final LinearLayout detailsSnapshot;

    @Nullable
    public final NowTvImageView imgChannelLogo;

    @Nullable
    public final CustomTextView txtEpisodeCount;

    @Nullable
    public final CustomTextView txtSeasonCount;

    @Nullable
    public final CustomTextView txtTitle;

    /**
     * Arguments are positional and go straight into the same-named fields. localFieldCount goes to
     * ViewDataBinding as the number of observables the subclass tracks.
     */
    protected DetailsBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                 AgeRatingBadge ageRating, View channelLogoOverlay,
                                 LinearLayout detailsEntsContainer, LinearLayout detailsSnapshot,
                                 NowTvImageView imgChannelLogo, CustomTextView txtEpisodeCount,
                                 CustomTextView txtSeasonCount, CustomTextView txtTitle) {
        super(bindingComponent, root, localFieldCount);
        this.ageRating = ageRating;
        this.channelLogoOverlay = channelLogoOverlay;
        this.detailsEntsContainer = detailsEntsContainer;
        this.detailsSnapshot = detailsSnapshot;
        this.imgChannelLogo = imgChannelLogo;
        this.txtEpisodeCount = txtEpisodeCount;
        this.txtSeasonCount = txtSeasonCount;
        this.txtTitle = txtTitle;
    }
}
