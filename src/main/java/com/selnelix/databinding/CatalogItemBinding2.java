/*
 * Abstract binding base that holds the views of a catalog item layout (a frame container, an image
 * and three text views) along with two bindable values, the catalog item and its position.
 * Concrete subclasses resolve the views, hand them to the constructor, and decide how the values
 * reach those views.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;

public abstract class CatalogItemBinding2 extends ViewDataBinding {

    public final FrameLayout container;
    public final NowTvImageView image;
    public final CustomTextView titleView;
    public final CustomTextView descriptionView;
    public final CustomTextView subtitleView;

    @Bindable
    protected CatalogItem catalogItem;

    @Bindable
    protected int position;

    /**
     * The views are fixed here for the life of the binding, and a subclass may pass null for a
     * view its layout lacks.
     */
    protected CatalogItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, NowTvImageView image, CustomTextView titleView, CustomTextView descriptionView, CustomTextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.image = image;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.subtitleView = subtitleView;
    }
}
