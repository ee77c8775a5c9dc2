/*
 * Abstract binding for the live metadata block. It holds an age badge and three text views fixed
 * at construction, plus two bindable variables that the subclass stores and renders. The views are
 * public for direct access, while the programme and the live item are protected and change only
 * through the subclass setters.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.model2.Programme;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;

public abstract class WatchLiveMetadataBinding extends ViewDataBinding {

    @NonNull
    public final AgeRatingBadge ageRatingBadge;

    @NonNull
    public final CustomTextView metaText;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final CustomTextView titleText;
    /**
     * Supplies certification, duration and year of release in the subclass; when it is null, all
     * three stay null.
     */
    @Nullable
    @Bindable
    protected Programme liveDetails;
    /**
     * Supplies time info, channel name and the isNow flag in the subclass.
     */
    @Nullable
    @Bindable
    protected WatchLiveItem watchLiveItem;

    /**
     * The parameter order differs from the bindings slot order, and the subclass maps each slot to
     * its parameter.
     */
    protected WatchLiveMetadataBinding(@NonNull final Object bindingComponent,
                                       @NonNull final View root,
                                       final int localLayoutId,
                                       @NonNull final AgeRatingBadge ageRatingBadge,
                                       @NonNull final CustomTextView titleText,
                                       @NonNull final CustomTextView metaText,
                                       @NonNull final CustomTextView subtitleText) {
        super(bindingComponent, root, localLayoutId);

        this.ageRatingBadge = ageRatingBadge;
        this.titleText = titleText;
        this.metaText = metaText;
        this.subtitleText = subtitleText;
    }
}
