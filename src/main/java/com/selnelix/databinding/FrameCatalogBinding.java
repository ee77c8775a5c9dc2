/*
 * Has the same view set as CatalogItemBinding, with a FrameLayout as the container: two images, a
 * title and a subtitle, plus the bindable CatalogItem and position. FrameCatalogLandscapeBinding
 * supplies these views and fills them.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;

public abstract class FrameCatalogBinding extends ViewDataBinding {

    /**
     * In FrameCatalogLandscapeBinding this is also the root view, taken from slot 0 of its
     * bindings.
     */
    public final FrameLayout container;

    public final NowTvImageView image;

    public final NowTvImageView logo;

    public final CustomTextView title;

    public final CustomTextView subtitle;

    @Bindable
    protected CatalogItem item;

    @Bindable
    protected int position;

    protected FrameCatalogBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, NowTvImageView image, NowTvImageView logo, CustomTextView title, CustomTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.image = image;
        this.logo = logo;
        this.title = title;
        this.subtitle = subtitle;
    }
}
