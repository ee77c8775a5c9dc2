/*
 * Declares the recently-watched item binding. It exposes the frame and a nested image binding as
 * final fields. It also holds four bindable variables, a playback callback, an item, a drawable
 * and a tray flag, which a subclass fills through its setters.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class RecentlyWatchedItemBinding2 extends ViewDataBinding {
    // views
    public final RecentlyWatchedItemImageBinding imageBinding;
    public final FrameLayout frame;
    // variables
    @Bindable
    protected com.selnelix.PlaybackCallback callback;
    @Bindable
    protected com.selnelix.data.model.MyTvItem item;
    @Bindable
    protected android.graphics.drawable.Drawable drawable;
    @Bindable
    protected boolean isTray;

    protected RecentlyWatchedItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , RecentlyWatchedItemImageBinding imageBinding
        , FrameLayout frame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageBinding = imageBinding;
        // The field must be assigned before this call because the call reads it. Registering the
        // included binding as contained ties its rebinding to this parent.
        setContainedBinding(this.imageBinding);
        this.frame = frame;
    }
}
