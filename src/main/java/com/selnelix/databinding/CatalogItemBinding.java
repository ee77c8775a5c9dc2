/*
 * Base binding for a catalog grid cell: it holds a linear-layout container, two image views and
 * two text views, plus the bindable CatalogItem and its position. Subclasses such as
 * CatalogLandscapeBinding pass the views in through the constructor and fill them from the item.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;

public abstract class CatalogItemBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final NowTvImageView image;

    public final NowTvImageView logo;

    public final CustomTextView title;

    public final CustomTextView subtitle;

    @Bindable
    protected CatalogItem item;

    @Bindable
    protected int position;

    protected CatalogItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, NowTvImageView image, NowTvImageView logo, CustomTextView title, CustomTextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.image = image;
        this.logo = logo;
        this.title = title;
        this.subtitle = subtitle;
    }
}
