/*
 * Abstract binding base that exposes a title text view and a bindable SeriesItem field for
 * subclasses to render.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.SeriesItem;

public abstract class SeriesItemBaseBinding extends ViewDataBinding {
    public final CustomTextView title;
    /**
     * Set by the subclass's setSeriesItem and read during its binding pass.
     */
    @Bindable
    protected SeriesItem mSeriesItem;

    protected SeriesItemBaseBinding(Object bindingComponent, View root, int localFieldCount, CustomTextView title) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }
}
