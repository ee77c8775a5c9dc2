/*
 * Abstract binding base for a series synopsis row that holds the bindable Series and exposes the
 * text, container and logo views to subclasses and callers.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.Series;

public abstract class SeriesSynopsisBaseBinding extends ViewDataBinding {
    public final ImageView logoImage;
    public final CustomTextView synopsisText;
    @Bindable
    protected Series series;
    public final LinearLayout synopsisContainer;

    /**
     * The container parameter is stored as synopsisContainer; the argument order is text,
     * container, logo.
     */
    protected SeriesSynopsisBaseBinding(Object bindingComponent, View root, int localFieldCount, CustomTextView synopsisText, LinearLayout synopsisItemContainer, ImageView logoImage) {
        super(bindingComponent, root, localFieldCount);
        this.synopsisText = synopsisText;
        this.synopsisContainer = synopsisItemContainer;
        this.logoImage = logoImage;
    }
}
