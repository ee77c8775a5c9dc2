/*
 * Holds the views of a programme details screen as final fields. These include six containers
 * (details, synopsis, cast, tags, actions and bottom), four dividers, a hero frame with hero, logo
 * and badge images, and two lockable scroll views. Also held are a more-like-this view, a
 * coordinator layout, a progress bar and seven text views. The constructor copies each view into
 * its field and passes only the binding component, root and local field count to ViewDataBinding.
 * No bindable variables or setters are declared, so content comes from code that uses these fields
 * directly or from a subclass.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProgrammeDetailsBinding extends ViewDataBinding {
    // views
    public final LinearLayout detailsContainer;
    /**
     * The four dividers, this one plus synopsisDivider, bottomDivider and actionsDivider, are
     * typed only as View. Only View methods are available on them without a cast.
     */
    public final View detailsDivider;
    public final LinearLayout synopsisContainer;
    public final View synopsisDivider;
    public final LinearLayout castContainer;
    public final LinearLayout tagsContainer;
    /**
     * The hero frame holds no reference to the two image fields that follow; each is passed in
     * separately.
     */
    public final FrameLayout heroFrame;
    public final com.selnelix.corecomponents.view.widget.NowTvImageView heroImage;
    public final com.selnelix.corecomponents.view.widget.NowTvImageView logoImage;
    public final androidx.appcompat.widget.AppCompatImageView badgeImage;
    /**
     * One of two LockableScrollView fields; pageScroll is the other. Code that works with a scroll
     * view has to pick which one it means.
     */
    public final com.selnelix.view.widget.LockableScrollView contentScroll;
    public final com.selnelix.view.widget.MoreLikeThisView moreLikeThis;
    public final CoordinatorLayout coordinator;
    public final View bottomDivider;
    public final LinearLayout actionsContainer;
    public final View actionsDivider;
    public final LinearLayout bottomContainer;
    public final com.selnelix.view.widget.ThemedProgressBar loadingProgress;
    public final com.selnelix.view.widget.LockableScrollView pageScroll;
    /**
     * Seven CustomTextView fields follow. They are assigned from the constructor's last seven
     * parameters in the same order.
     */
    public final com.selnelix.corecomponents.view.widget.CustomTextView titleText;
    public final com.selnelix.corecomponents.view.widget.CustomTextView subtitleText;
    public final com.selnelix.corecomponents.view.widget.CustomTextView descriptionText;
    public final com.selnelix.corecomponents.view.widget.CustomTextView metaText;
    public final com.selnelix.corecomponents.view.widget.CustomTextView ratingText;
    public final com.selnelix.corecomponents.view.widget.CustomTextView durationText;
    public final com.selnelix.corecomponents.view.widget.CustomTextView genreText;

    /**
     * Parameters are positional, and many share a type: six LinearLayouts, four Views, two scroll
     * views and seven text views. A caller that swaps two arguments of the same type still
     * compiles but wires the wrong view to a field.
     */
    protected ProgrammeDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout detailsContainer
        , View detailsDivider
        , LinearLayout synopsisContainer
        , View synopsisDivider
        , LinearLayout castContainer
        , LinearLayout tagsContainer
        , FrameLayout heroFrame
        , com.selnelix.corecomponents.view.widget.NowTvImageView heroImage
        , com.selnelix.corecomponents.view.widget.NowTvImageView logoImage
        , androidx.appcompat.widget.AppCompatImageView badgeImage
        , com.selnelix.view.widget.LockableScrollView contentScroll
        , com.selnelix.view.widget.MoreLikeThisView moreLikeThis
        , CoordinatorLayout coordinator
        , View bottomDivider
        , LinearLayout actionsContainer
        , View actionsDivider
        , LinearLayout bottomContainer
        , com.selnelix.view.widget.ThemedProgressBar loadingProgress
        , com.selnelix.view.widget.LockableScrollView pageScroll
        , com.selnelix.corecomponents.view.widget.CustomTextView titleText
        , com.selnelix.corecomponents.view.widget.CustomTextView subtitleText
        , com.selnelix.corecomponents.view.widget.CustomTextView descriptionText
        , com.selnelix.corecomponents.view.widget.CustomTextView metaText
        , com.selnelix.corecomponents.view.widget.CustomTextView ratingText
        , com.selnelix.corecomponents.view.widget.CustomTextView durationText
        , com.selnelix.corecomponents.view.widget.CustomTextView genreText
    ) {
        // None of the views go to the base class. These assignments are the only place the final
        // fields get their values.
        super(_bindingComponent, _root, _localFieldCount);
        this.detailsContainer = detailsContainer;
        this.detailsDivider = detailsDivider;
        this.synopsisContainer = synopsisContainer;
        this.synopsisDivider = synopsisDivider;
        this.castContainer = castContainer;
        this.tagsContainer = tagsContainer;
        this.heroFrame = heroFrame;
        this.heroImage = heroImage;
        this.logoImage = logoImage;
        this.badgeImage = badgeImage;
        this.contentScroll = contentScroll;
        this.moreLikeThis = moreLikeThis;
        this.coordinator = coordinator;
        this.bottomDivider = bottomDivider;
        this.actionsContainer = actionsContainer;
        this.actionsDivider = actionsDivider;
        this.bottomContainer = bottomContainer;
        this.loadingProgress = loadingProgress;
        this.pageScroll = pageScroll;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.metaText = metaText;
        this.ratingText = ratingText;
        this.durationText = durationText;
        this.genreText = genreText;
    }
}
