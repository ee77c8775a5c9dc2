/*
 * Abstract holder for a tile layout's five views. A subclass passes them in the constructor's
 * order (container, divider, image, frame, label), which differs from the field order. divider is
 * the only field marked @Nullable, so a subclass may pass null for it and callers must check it
 * before use.
 */
package com.selnelix.databinding;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class TileBaseBinding extends ViewDataBinding {
    public final com.selnelix.corecomponents.view.widget.NowTvImageView image;
    public final com.selnelix.corecomponents.view.widget.CustomTextView label;
    public final android.widget.FrameLayout frame;
    @Nullable
    public final android.view.View divider;
    public final android.widget.LinearLayout container;

    protected TileBaseBinding(Object bindingComponent,
                              android.view.View root,
                              int localFieldCount,
                              android.widget.LinearLayout container,
                              android.view.View divider,
                              com.selnelix.corecomponents.view.widget.NowTvImageView image,
                              android.widget.FrameLayout frame,
                              com.selnelix.corecomponents.view.widget.CustomTextView label) {
        // localFieldCount sizes the base class's table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.label = label;
        this.frame = frame;
        this.divider = divider;
        this.container = container;
    }
}
