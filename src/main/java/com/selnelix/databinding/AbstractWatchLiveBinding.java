/*
 * Base binding for a watch-live row. It keeps the age rating badge, a divider, the container
 * layout and the title view, plus a bindable WatchLiveItem that the subclass turns into badge
 * text, title text and the visibility of the divider and container.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;

public abstract class AbstractWatchLiveBinding extends ViewDataBinding {

    @NonNull
    public final AgeRatingBadge ageRatingBadge;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final CustomTextView titleView;
    @Bindable
    protected WatchLiveItem watchLiveItem;

    protected AbstractWatchLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       AgeRatingBadge ageRatingBadge, View divider, LinearLayout containerLayout,
                                       CustomTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageRatingBadge = ageRatingBadge;
        this.divider = divider;
        this.containerLayout = containerLayout;
        this.titleView = titleView;
    }

    /**
     * Implementations store the item, which may be null, flag it dirty and schedule a rebind
     * rather than updating the views at once.
     */
    public abstract void setWatchLiveItem(@Nullable WatchLiveItem watchLiveItem);
}
