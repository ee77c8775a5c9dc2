/*
 * Base binding for a kids grid cell. It pairs a title text view with an included rails-image
 * binding and holds the bindable KidsItem that subclasses forward into that included binding.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.KidsItem;

public abstract class AbstractKidsGridBinding extends ViewDataBinding {

    @NonNull
    public final CustomTextView title;
    @NonNull
    public final AbstractKidsRailsImageBinding railsImage;
    @Bindable
    protected KidsItem kidsItem;

    protected AbstractKidsGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      CustomTextView title, AbstractKidsRailsImageBinding railsImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.railsImage = railsImage;
        // Registers the included binding as contained by this one, so rebinds of the child are
        // driven through this binding.
        setContainedBinding(this.railsImage);
    }
}
