/*
 * Abstract holder for the nine views of a channel details layout plus a LinearViewModel property.
 * A subclass passes the views to the constructor, which stores them in public final fields, and
 * implements setViewModel to accept the model. Callers reach the views through the fields and hand
 * data to the layout only through setViewModel. Nothing in this class reads the model or writes to
 * a view.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.model.LinearViewModel;

public abstract class ChannelDetailsBinding extends ViewDataBinding {
    @NonNull
    public final AgeRatingBadge ageRating;
    @NonNull
    public final CustomTextView duration;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final ChannelLogoImageView channelLogo;
    @NonNull
    public final View overlay;
    @NonNull
    public final CustomTextView seasonCount;
    @NonNull
    public final CustomTextView episodeCount;
    @NonNull
    public final CustomTextView title;
    @NonNull
    public final CustomTextView description;
    @Bindable
    protected LinearViewModel viewModel;

    /**
     * Arguments are positional and follow the field order. Five of them are CustomTextView, so
     * swapping any two of those still compiles but puts the wrong text view in a field.
     */
    protected ChannelDetailsBinding(Object bindingComponent,
                                    View root,
                                    int localFieldCount,
                                    com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge ageRating,
                                    com.selnelix.corecomponents.view.widget.CustomTextView duration,
                                    android.widget.LinearLayout buttonLayout,
                                    com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView channelLogo,
                                    android.view.View overlay,
                                    com.selnelix.corecomponents.view.widget.CustomTextView seasonCount,
                                    com.selnelix.corecomponents.view.widget.CustomTextView episodeCount,
                                    com.selnelix.corecomponents.view.widget.CustomTextView title,
                                    com.selnelix.corecomponents.view.widget.CustomTextView description) {
        // localFieldCount sizes the base class's table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.ageRating = ageRating;
        this.duration = duration;
        this.buttonLayout = buttonLayout;
        this.channelLogo = channelLogo;
        this.overlay = overlay;
        this.seasonCount = seasonCount;
        this.episodeCount = episodeCount;
        this.title = title;
        this.description = description;
    }

    /**
     * Null is allowed by the annotation; what a null model shows is left to the subclass.
     */
    public abstract void setViewModel(@Nullable LinearViewModel viewModel);
}
