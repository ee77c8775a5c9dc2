/*
 * Abstract binding for the live card. It holds six views fixed at construction plus two bindable
 * variables, the programme details and the live item, which the subclass stores and turns into
 * view state. The views are public so callers can reach them directly, while the variables are
 * protected and change only through the subclass setters or setVariable.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.model2.Programme;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;

public abstract class WatchLiveCardBinding extends ViewDataBinding {

    @NonNull
    public final AgeRatingBadge ageRatingBadge;

    @NonNull
    public final CustomTextView descriptionText;
    @NonNull
    public final CustomTextView metaText;
    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final View subtitlesIcon;

    @NonNull
    public final CustomTextView titleText;

    /**
     * Null until set; the subclass treats null as empty text, a zero rating and false flags.
     */
    @Nullable
    @Bindable
    protected Programme liveDetails;

    /**
     * Null until set; the subclass passes it as is to hideIfNull on the root layout and reads its
     * time info and isNow flag.
     */
    @Nullable
    @Bindable
    protected WatchLiveItem watchLiveItem;

    /**
     * The parameter order differs from the bindings slot order, and the subclass maps each slot to
     * its parameter.
     */
    protected WatchLiveCardBinding(@NonNull final Object bindingComponent,
                                   @NonNull final View root,
                                   final int localLayoutId,
                                   @NonNull final AgeRatingBadge ageRatingBadge,
                                   @NonNull final View subtitlesIcon,
                                   @NonNull final CustomTextView titleText,
                                   @NonNull final CustomTextView metaText,
                                   @NonNull final RatingBar ratingBar,
                                   @NonNull final CustomTextView descriptionText) {
        super(bindingComponent, root, localLayoutId);

        this.ageRatingBadge = ageRatingBadge;
        this.subtitlesIcon = subtitlesIcon;
        this.titleText = titleText;
        this.metaText = metaText;
        this.ratingBar = ratingBar;
        this.descriptionText = descriptionText;
    }
}
