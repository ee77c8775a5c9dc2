/*
 * Abstract binding for the movie metadata row. It exposes nine views as public final fields fixed
 * at construction: the FlexboxLayout that holds them, plus badges, an icon, text views and a
 * rating bar. The subclass supplies each view from the array that mapBindings builds, and the tile
 * bindings reach these views through their included binding.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeView;
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeView;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;

public abstract class PdpMovieMetadataBinding extends ViewDataBinding {

    @NonNull
    public final AgeRatingBadge ageRatingBadge;

    @NonNull
    public final FiveDotOneBadgeView fiveDotOneBadge;

    @NonNull
    public final HdBadgeView hdBadge;

    @NonNull
    public final View subtitlesIcon;

    /**
     * Root of the metadata layout; the implementation fills it from slot 0.
     */
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout metadataLayout;
    @NonNull
    public final CustomTextView durationText;

    @NonNull
    public final CustomTextView liveStatusText;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final CustomTextView yearText;

    /**
     * The parameter order here is not the slot order of the bindings array. The subclass maps each
     * slot to its parameter, so both sides must change together when a view is added or removed.
     */
    protected PdpMovieMetadataBinding(@NonNull final Object bindingComponent,
                                      @NonNull final View root,
                                      final int localLayoutId,
                                      @NonNull final AgeRatingBadge ageRatingBadge,
                                      @NonNull final FiveDotOneBadgeView fiveDotOneBadge,
                                      @NonNull final HdBadgeView hdBadge,
                                      @NonNull final View subtitlesIcon,
                                      @NonNull final com.google.android.flexbox.FlexboxLayout metadataLayout,
                                      @NonNull final CustomTextView durationText,
                                      @NonNull final CustomTextView liveStatusText,
                                      @NonNull final RatingBar ratingBar,
                                      @NonNull final CustomTextView yearText) {
        // localLayoutId is forwarded unchanged to ViewDataBinding.
        super(bindingComponent, root, localLayoutId);

        this.ageRatingBadge = ageRatingBadge;
        this.fiveDotOneBadge = fiveDotOneBadge;
        this.hdBadge = hdBadge;
        this.subtitlesIcon = subtitlesIcon;
        this.metadataLayout = metadataLayout;
        this.durationText = durationText;
        this.liveStatusText = liveStatusText;
        this.ratingBar = ratingBar;
        this.yearText = yearText;
    }
}
