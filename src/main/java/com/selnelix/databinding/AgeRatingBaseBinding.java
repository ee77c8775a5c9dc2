/*
 * Abstract data-binding base that holds the views of an episode image layout with an age-rating
 * badge. After the superclass constructor has set up the binding, subclasses and callers reach
 * these views as final public fields.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;

public abstract class AgeRatingBaseBinding extends ViewDataBinding {
    public final AgeRatingBadge ageRatingBadge;
    public final FrameLayout detailsContainer;
    public final NowTvImageView episodeImage;
    public final FrameLayout imageContainer;

    /**
     * The parameter order differs from the field order, so subclasses must pass the badge, details
     * container, image container and image in exactly this sequence.
     */
    protected AgeRatingBaseBinding(Object bindingComponent, View root, int localFieldCount, AgeRatingBadge ageRatingBadge, FrameLayout detailsContainer, FrameLayout imageContainer, NowTvImageView episodeImage) {
        super(bindingComponent, root, localFieldCount);
        this.ageRatingBadge = ageRatingBadge;
        this.detailsContainer = detailsContainer;
        this.imageContainer = imageContainer;
        this.episodeImage = episodeImage;
    }
}
