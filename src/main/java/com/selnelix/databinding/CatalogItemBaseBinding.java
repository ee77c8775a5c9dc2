/*
 * Abstract binding base for a catalog tile. It exposes the tile's image, two frames, title and
 * subtitle texts as public fields, and holds the bindable catalog item and index that a subclass
 * turns into view updates.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.data.model.CatalogItem;

public abstract class CatalogItemBaseBinding extends ViewDataBinding {
    @Bindable
    protected CatalogItem catalogItem;
    @Bindable
    protected int index;
    public final NowTvImageView imageView;
    public final FrameLayout leftFrame;
    public final FrameLayout rightFrame;
    public final CustomTextView subtitleText;
    public final CustomTextView titleText;

    /**
     * The five views arrive already resolved and cast by the subclass; the base only stores them,
     * in an order that differs from the parameter list.
     */
    protected CatalogItemBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout leftFrame, FrameLayout rightFrame, NowTvImageView imageView, CustomTextView titleText, CustomTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
