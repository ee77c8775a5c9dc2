/*
 * Abstract binding base for the hero metadata layout, holding an age rating badge, title and
 * subtitle text views, and a bindable catalog item. The hero item bindings include it and push
 * their item in through setCatalogItem.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;

public abstract class HeroMetadataBinding extends ViewDataBinding {

    public final AgeRatingBadge ageRatingBadge;
    public final CustomTextView titleView;
    public final CustomTextView subtitleView;
    @Bindable
    protected CatalogItem catalogItem;

    protected HeroMetadataBinding(Object _bindingComponent, View _root, int _localFieldCount, AgeRatingBadge ageRatingBadge, CustomTextView titleView, CustomTextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageRatingBadge = ageRatingBadge;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Concrete subclasses decide which views the item updates.
     */
    public abstract void setCatalogItem(CatalogItem catalogItem);
}
