/*
 * Base binding for the image part of a kids rail item. It keeps final references to the image
 * card, artwork, overlay, age badge, channel logo, download icon and progress views, plus a
 * bindable KidsItem. Subclasses map the views and implement setKidsItem, which a containing
 * binding such as the kids grid calls to pass the item down.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.data.model.KidsItem;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.download.DownloadProgressView;

public abstract class AbstractKidsRailsImageBinding extends ViewDataBinding {

    @NonNull
    public final AgeRatingBadge ageRatingBadge;
    @NonNull
    public final ChannelLogoImageView channelLogo;
    @NonNull
    public final DownloadProgressView downloadProgress;
    @NonNull
    public final DownloadProgressView downloadProgressSmall;
    @NonNull
    public final CardView imageCard;
    @NonNull
    public final View imageOverlay;
    @NonNull
    public final NowTvImageView gridImage;
    @NonNull
    public final ImageView downloadIcon;
    @NonNull
    public final FrameLayout downloadProgressContainer;
    @NonNull
    public final ThemedProgressBar progressBar;

    /**
     * The current item, written only through the subclass's setKidsItem. It may be null, in which
     * case the subclass sets the badge text to null.
     */
    @Bindable
    protected KidsItem kidsItem;

    /**
     * The parameter order is fixed by the subclass's super call, which passes views by their index
     * in the mapped bindings array. Reordering the parameters here requires reordering the casts
     * there.
     */
    protected AbstractKidsRailsImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            AgeRatingBadge ageRatingBadge, ChannelLogoImageView channelLogo, DownloadProgressView downloadProgress,
                                            DownloadProgressView downloadProgressSmall, CardView imageCard, View imageOverlay,
                                            NowTvImageView gridImage, ImageView downloadIcon, FrameLayout downloadProgressContainer,
                                            ThemedProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageRatingBadge = ageRatingBadge;
        this.channelLogo = channelLogo;
        this.downloadProgress = downloadProgress;
        this.downloadProgressSmall = downloadProgressSmall;
        this.imageCard = imageCard;
        this.imageOverlay = imageOverlay;
        this.gridImage = gridImage;
        this.downloadIcon = downloadIcon;
        this.downloadProgressContainer = downloadProgressContainer;
        this.progressBar = progressBar;
    }

    /**
     * Implementations store the item, mark it dirty and request a rebind. The views change only
     * when executeBindings runs.
     */
    public abstract void setKidsItem(@Nullable KidsItem kidsItem);
}
