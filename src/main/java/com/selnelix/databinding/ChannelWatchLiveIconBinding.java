/*
 * Holds the views of a channel row: a channel logo, a channel image, a container and two included
 * play-icon bindings. It also declares two bindable variables, a channel and a presenter, for a
 * concrete subclass to bind. The constructor only stores the views it is given and links both
 * included bindings to this one.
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

public abstract class ChannelWatchLiveIconBinding extends ViewDataBinding {

    public final ImageView channelImage;
    public final ChannelLogoImageView channelLogo;
    /**
     * Protected and marked bindable, so only the subclass reads the channel and presenter when it
     * binds its views.
     */
    @Bindable
    protected Channel channel;
    public final LinearLayout container;
    public final WatchLivePlayIconBinding primaryItem;
    public final WatchLivePlayIconBinding secondaryItem;
    @Bindable
    protected ChannelPresenter viewModel;

    protected ChannelWatchLiveIconBinding(final Object bindingComponent, final View root, final int localFieldCount, final LinearLayout container, final ChannelLogoImageView channelLogo,
                                          final ImageView channelImage, final WatchLivePlayIconBinding primaryItem, final WatchLivePlayIconBinding secondaryItem) {
        super(bindingComponent, root, localFieldCount);
        this.channelImage = channelImage;
        this.channelLogo = channelLogo;
        this.container = container;
        this.primaryItem = primaryItem;
        // Registering the included binding as contained routes its rebind requests through this
        // binding. The secondary item below is linked the same way.
        setContainedBinding(this.primaryItem);
        this.secondaryItem = secondaryItem;
        setContainedBinding(this.secondaryItem);
    }
}
