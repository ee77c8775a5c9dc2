/*
 * Holds each view of one episode row, so adapters and subclasses reach them as typed fields. A
 * subclass inflates the row, collects the views and passes them to the constructor in its fixed
 * order. The fields are final, so the set of views stays the same for the life of the binding.
 * Each field is marked non-null, so every layout variant of the row must contain all of these
 * views.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeView;
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeView;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadProgressView;

/**
 * Base of the episode row (item_episode): its image, texts, badges, progress and download views.
 */
public abstract class EpisodeCellBaseBinding extends ViewDataBinding {

    /**
     * The badge and the frame with its background gradient are separate fields, so the badge's
     * content and the frame's visibility can be set independently.
     */
    @NonNull
    public final AgeRatingBadge ageRating;
    @NonNull
    public final FrameLayout ageRatingWithBgGradient;
    /**
     * Availability and description each have a phone view and a tablet view. The binding holds
     * both views of each pair, and both must exist in every variant.
     */
    @NonNull
    public final CustomTextView availabilityPhone;
    @NonNull
    public final CustomTextView availabilityTablet;
    @NonNull
    public final FrameLayout downloadsEntsIconProgressWrapper;
    @NonNull
    public final DownloadProgressView entsDownloadsIconAndProgress;
    @NonNull
    public final LinearLayout detailsContainer;
    @NonNull
    public final FiveDotOneBadgeView fiveDotOneBadge;
    @NonNull
    public final HdBadgeView hdBadge;
    @NonNull
    public final NowTvImageView episodeImage;
    @NonNull
    public final FrameLayout imageContainer;
    /**
     * Typed as a plain View, so only View methods such as visibility are available without a cast.
     */
    @NonNull
    public final View imgSubtitlesAvailables;
    @NonNull
    public final LinearLayout pdpEpisodeCell;
    @NonNull
    public final LinearLayout actionsContainer;
    @NonNull
    public final LinearLayout ppp;
    @NonNull
    public final ThemedProgressBar progressBar;
    @NonNull
    public final CustomTextView txtDescriptionPhone;
    @NonNull
    public final CustomTextView txtDescriptionTablet;
    @NonNull
    public final CustomTextView txtDuration;
    @NonNull
    public final CustomTextView txtEpisodeTitle;

    /**
     * Arguments are positional. Four CustomTextViews close the list, and several FrameLayouts and
     * LinearLayouts sit between the others. A swap among views of the same type therefore compiles
     * and runs, yet puts text or layout on the wrong view.
     */
    protected EpisodeCellBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                     AgeRatingBadge ageRating, FrameLayout ageRatingWithBgGradient,
                                     CustomTextView availabilityPhone, CustomTextView availabilityTablet,
                                     FrameLayout downloadsEntsIconProgressWrapper,
                                     DownloadProgressView entsDownloadsIconAndProgress,
                                     LinearLayout detailsContainer, FiveDotOneBadgeView fiveDotOneBadge,
                                     HdBadgeView hdBadge, NowTvImageView episodeImage,
                                     FrameLayout imageContainer, View imgSubtitlesAvailables,
                                     LinearLayout pdpEpisodeCell, LinearLayout actionsContainer,
                                     LinearLayout ppp, ThemedProgressBar progressBar,
                                     CustomTextView txtDescriptionPhone, CustomTextView txtDescriptionTablet,
                                     CustomTextView txtDuration, CustomTextView txtEpisodeTitle) {
        // localFieldCount sets how many observed fields ViewDataBinding tracks for the subclass.
        super(bindingComponent, root, localFieldCount);
        this.ageRating = ageRating;
        this.ageRatingWithBgGradient = ageRatingWithBgGradient;
        this.availabilityPhone = availabilityPhone;
        this.availabilityTablet = availabilityTablet;
        this.downloadsEntsIconProgressWrapper = downloadsEntsIconProgressWrapper;
        this.entsDownloadsIconAndProgress = entsDownloadsIconAndProgress;
        this.detailsContainer = detailsContainer;
        this.fiveDotOneBadge = fiveDotOneBadge;
        this.hdBadge = hdBadge;
        this.episodeImage = episodeImage;
        this.imageContainer = imageContainer;
        this.imgSubtitlesAvailables = imgSubtitlesAvailables;
        this.pdpEpisodeCell = pdpEpisodeCell;
        this.actionsContainer = actionsContainer;
        this.ppp = ppp;
        this.progressBar = progressBar;
        this.txtDescriptionPhone = txtDescriptionPhone;
        this.txtDescriptionTablet = txtDescriptionTablet;
        this.txtDuration = txtDuration;
        this.txtEpisodeTitle = txtEpisodeTitle;
    }
}
