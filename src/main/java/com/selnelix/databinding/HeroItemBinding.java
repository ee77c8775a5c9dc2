/*
 * Abstract binding base for a hero item layout: a container frame, an overlay frame, the main
 * image, a badge image and a progress bar, plus the bindable catalog item and position. Subclasses
 * resolve these views and define how the two values are applied.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.view.widget.ThemedProgressBar;

public abstract class HeroItemBinding extends ViewDataBinding {

    public final FrameLayout container;
    public final FrameLayout overlayFrame;
    public final NowTvImageView image;
    public final AppCompatImageView badgeView;
    public final ThemedProgressBar progressBar;

    @Bindable
    protected CatalogItem catalogItem;

    @Bindable
    protected int position;

    /**
     * The views are final, so a subclass must supply every one of them at construction.
     */
    protected HeroItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, FrameLayout overlayFrame, NowTvImageView image, AppCompatImageView badgeView, ThemedProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.overlayFrame = overlayFrame;
        this.image = image;
        this.badgeView = badgeView;
        this.progressBar = progressBar;
    }
}
