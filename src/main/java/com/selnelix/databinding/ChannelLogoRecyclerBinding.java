/*
 * Abstract binding base for a layout with a channel logo image, a recycler list and a linear
 * container. It holds no bindable variables, only the view references that a subclass resolves and
 * passes to the constructor.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.NowTvImageView;

public abstract class ChannelLogoRecyclerBinding extends ViewDataBinding {

    public final LinearLayout animatedLogoContainer;
    public final RecyclerView recyclerView;
    public final NowTvImageView channelLogo;

    protected ChannelLogoRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout animatedLogoContainer, RecyclerView recyclerView, NowTvImageView channelLogo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animatedLogoContainer = animatedLogoContainer;
        this.recyclerView = recyclerView;
        this.channelLogo = channelLogo;
    }
}
