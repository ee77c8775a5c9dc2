/*
 * Declares the view holder for a movies "more like this" item. Its image, container and title are
 * exposed as final fields set once in the constructor, and it has no bindable variables.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class MoreLikeThisMoviesItemBinding extends ViewDataBinding {
    // views
    public final com.selnelix.corecomponents.view.widget.NowTvImageView image;
    public final LinearLayout container;
    public final com.selnelix.corecomponents.view.widget.CustomTextView title;

    /**
     * Receives views already located by the subclass and passes _localFieldCount through to
     * ViewDataBinding unchanged.
     */
    protected MoreLikeThisMoviesItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.selnelix.corecomponents.view.widget.NowTvImageView image
        , LinearLayout container
        , com.selnelix.corecomponents.view.widget.CustomTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.container = container;
        this.title = title;
    }
}
