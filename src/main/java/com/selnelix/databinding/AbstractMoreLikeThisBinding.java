/*
 * Base binding for a more-like-this row, shared by two layout bindings. It holds the arrow,
 * channel logo, container and list views, plus a bindable text value that the subclasses load into
 * the channel logo as an image.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.NowTvImageView;

public abstract class AbstractMoreLikeThisBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView arrow;
    @NonNull
    public final NowTvImageView channelLogo;
    @NonNull
    public final LinearLayout containerView;
    @NonNull
    public final RecyclerView moreLikeThisList;
    @Bindable
    protected String text;

    /**
     * The constructor takes the list before the container, unlike the field order. Subclasses pass
     * bindings indices 4, 1, 3 and 2 in this order.
     */
    protected AbstractMoreLikeThisBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          AppCompatImageView arrow, NowTvImageView channelLogo, RecyclerView moreLikeThisList,
                                          LinearLayout containerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow = arrow;
        this.channelLogo = channelLogo;
        this.moreLikeThisList = moreLikeThisList;
        this.containerView = containerView;
    }
}
