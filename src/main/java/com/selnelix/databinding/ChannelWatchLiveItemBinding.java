/*
 * Holds the views of a channel row: a logo, a channel image, a container and two included
 * WatchLiveBinding2 item bindings. It also declares a bindable channel and presenter for a
 * concrete subclass to bind. The constructor stores the views it receives and links both included
 * item bindings to this one.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.channel_logo.ChannelLogoImageView;
import com.selnelix.data.model.Channel;
import com.selnelix.view.adapter.ChannelPresenter;

public abstract class ChannelWatchLiveItemBinding extends ViewDataBinding {

    public final ImageView channelImage;
    public final ChannelLogoImageView channelLogo;
    /**
     * These are only reachable from the subclass, which binds the channel and presenter into the
     * row's views.
     */
    @Bindable
    protected Channel channel;
    public final LinearLayout container;
    public final WatchLiveBinding2 primaryItem;
    public final WatchLiveBinding2 secondaryItem;
    @Bindable
    protected ChannelPresenter viewModel;

    protected ChannelWatchLiveItemBinding(final Object bindingComponent, final View root, final int localFieldCount, final LinearLayout container, final ChannelLogoImageView channelLogo,
                                          final ImageView channelImage, final WatchLiveBinding2 primaryItem, final WatchLiveBinding2 secondaryItem) {
        super(bindingComponent, root, localFieldCount);
        this.channelImage = channelImage;
        this.channelLogo = channelLogo;
        this.container = container;
        this.primaryItem = primaryItem;
        // Each included binding is linked as contained so its rebind requests go through this row
        // binding instead of running on their own.
        setContainedBinding(this.primaryItem);
        this.secondaryItem = secondaryItem;
        setContainedBinding(this.secondaryItem);
    }
}
