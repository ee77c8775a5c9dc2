/*
 * Declares what a small play icon binding exposes: a @Bindable item and presenter-typed handler,
 * plus the icon ImageView passed in by a subclass constructor.
 */
package com.selnelix.databinding;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * The enclosing item binding calls both setters, then runs this binding inside its own pass.
 */
public abstract class WatchLivePlayIconSmallBinding extends androidx.databinding.ViewDataBinding {
    @Bindable
    protected com.selnelix.data.model.WatchLiveItem item;
    @Bindable
    protected com.selnelix.view.adapter.ChannelPresenter handler;
    public final ImageView playIcon;

    protected WatchLivePlayIconSmallBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView playIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playIcon = playIcon;
    }
    public abstract void setItem(@Nullable com.selnelix.data.model.WatchLiveItem item);
    public abstract void setHandler(@Nullable com.selnelix.view.adapter.ChannelPresenter handler);

}
