/*
 * Base binding for a channel-style catalog cell. It keeps a constraint-layout container, a channel
 * logo view, an image, a play icon and a title text, together with the bindable CatalogItem and
 * position. HeroCatalogBinding extends it and fills only the image and the title from the item.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.data.model.CatalogItem;

public abstract class ChannelCatalogBinding extends ViewDataBinding {

    public final ConstraintLayout container;

    /**
     * HeroCatalogBinding finds this view by its id rather than collecting it from the layout's
     * tags, and binds nothing to it.
     */
    public final ChannelLogoImageView channelLogo;

    public final NowTvImageView image;

    public final ImageView playIcon;

    public final CustomTextView titleText;

    @Bindable
    protected CatalogItem item;

    @Bindable
    protected int position;

    protected ChannelCatalogBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout container, ChannelLogoImageView channelLogo, NowTvImageView image, ImageView playIcon, CustomTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.channelLogo = channelLogo;
        this.image = image;
        this.playIcon = playIcon;
        this.titleText = titleText;
    }
}
