/*
 * Holds typed references to the views and the one included header binding of a details screen, so
 * callers can reach them as named fields instead of looking each one up. A subclass finds the
 * views in its inflated layout and passes them in. This class only stores them and leaves the rest
 * of the setup to ViewDataBinding. Every field is final, so the set of references is fixed once
 * the constructor returns, and the header binding is tied to this object as its parent binding.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.view.widget.MoreLikeThisView;

/**
 * Abstract, so instances come only from subclasses, which choose which of these views their layout
 * supplies.
 */
public abstract class PdpBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout detailsRoot;
    @NonNull
    public final View overlayView;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final DetailsBaseBinding entertainmentHeaderBinding;
    @NonNull
    public final LinearLayout footerContainer;
    @NonNull
    public final RecyclerView episodeList;
    @NonNull
    public final View loadingView;
    @NonNull
    public final View shadowView;
    @NonNull
    public final LinearLayout heroMoreLikeThisContainer;
    @NonNull
    public final NowTvImageView playIcon;
    @NonNull
    public final NowTvImageView pdpImage;
    @NonNull
    public final FrameLayout pdpImageContainer;
    @NonNull
    public final MoreLikeThisView moreLikeThisView;
    @NonNull
    public final LinearLayout infoContainer;
    @NonNull
    public final View bottomSpacer;
    @NonNull
    public final View seasonSelectorWrapper;
    @NonNull
    public final LinearLayout detailsContainer;
    @NonNull
    public final RecyclerView secondaryList;
    @NonNull
    public final View scrimView;
    @NonNull
    public final CustomTextView descriptionText;

    /**
     * Arguments follow field order; _localFieldCount tells the base class how many observable
     * slots to reserve for this binding.
     */
    protected PdpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout detailsRoot
        , View overlayView
        , LinearLayout headerContainer
        , DetailsBaseBinding entertainmentHeaderBinding
        , LinearLayout footerContainer
        , RecyclerView episodeList
        , View loadingView
        , View shadowView
        , LinearLayout heroMoreLikeThisContainer
        , NowTvImageView playIcon
        , NowTvImageView pdpImage
        , FrameLayout pdpImageContainer
        , MoreLikeThisView moreLikeThisView
        , LinearLayout infoContainer
        , View bottomSpacer
        , View seasonSelectorWrapper
        , LinearLayout detailsContainer
        , RecyclerView secondaryList
        , View scrimView
        , CustomTextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailsRoot = detailsRoot;
        this.overlayView = overlayView;
        this.headerContainer = headerContainer;
        this.entertainmentHeaderBinding = entertainmentHeaderBinding;
        // Making the header a contained binding sends its rebind requests and its pending-binding
        // execution through this object, so the two refresh in one pass.
        setContainedBinding(this.entertainmentHeaderBinding);
        this.footerContainer = footerContainer;
        this.episodeList = episodeList;
        this.loadingView = loadingView;
        this.shadowView = shadowView;
        this.heroMoreLikeThisContainer = heroMoreLikeThisContainer;
        this.playIcon = playIcon;
        this.pdpImage = pdpImage;
        this.pdpImageContainer = pdpImageContainer;
        this.moreLikeThisView = moreLikeThisView;
        this.infoContainer = infoContainer;
        this.bottomSpacer = bottomSpacer;
        this.seasonSelectorWrapper = seasonSelectorWrapper;
        this.detailsContainer = detailsContainer;
        this.secondaryList = secondaryList;
        this.scrimView = scrimView;
        this.descriptionText = descriptionText;
    }
}
