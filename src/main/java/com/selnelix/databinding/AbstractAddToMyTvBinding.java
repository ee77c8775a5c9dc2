/*
 * Base binding type that holds final references to the six views of an add-to-my-tv layout: the
 * add button, the more-like-this button and its container, a channel image, a button row and a
 * spacer. It declares no bindable variables. A subclass finds the views in its layout and passes
 * them up through the constructor.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.view.widget.addToMytv.AddToMyTvButtonView;

public abstract class AbstractAddToMyTvBinding extends ViewDataBinding {

    @NonNull
    public final AddToMyTvButtonView addToMyTvButton;
    @NonNull
    public final CustomTextView moreLikeThisButton;
    @NonNull
    public final View moreLikeThisContainer;
    @NonNull
    public final NowTvImageView channelImage;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final View spacer;

    /**
     * The argument order must match the subclass's super call. Each view is stored once here and
     * never reassigned.
     */
    protected AbstractAddToMyTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       AddToMyTvButtonView addToMyTvButton, CustomTextView moreLikeThisButton, View moreLikeThisContainer,
                                       NowTvImageView channelImage, LinearLayout buttonContainer, View spacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addToMyTvButton = addToMyTvButton;
        this.moreLikeThisButton = moreLikeThisButton;
        this.moreLikeThisContainer = moreLikeThisContainer;
        this.channelImage = channelImage;
        this.buttonContainer = buttonContainer;
        this.spacer = spacer;
    }
}
