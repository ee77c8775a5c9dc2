/*
 * Declares the view holder for an entertainment "more like this" item. Four views, a channel logo,
 * an image, a container and a title, are handed in once through the constructor and exposed as
 * final fields. It declares no bindable variables, so anything shown beyond what a subclass binds
 * is set directly on these fields.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;

public abstract class MoreLikeThisEntertainmentItemBinding extends ViewDataBinding {
    // views
    public final ChannelLogoImageView channelLogo;
    public final com.selnelix.corecomponents.view.widget.NowTvImageView image;
    public final LinearLayout container;
    public final com.selnelix.corecomponents.view.widget.CustomTextView title;

    /**
     * Subclasses pass in the views they have already located. _localFieldCount goes straight to
     * ViewDataBinding as the number of observable fields the subclass watches; the shown
     * implementation passes 0.
     */
    protected MoreLikeThisEntertainmentItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ChannelLogoImageView channelLogo
        , com.selnelix.corecomponents.view.widget.NowTvImageView image
        , LinearLayout container
        , com.selnelix.corecomponents.view.widget.CustomTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelLogo = channelLogo;
        this.image = image;
        this.container = container;
        this.title = title;
    }
}
