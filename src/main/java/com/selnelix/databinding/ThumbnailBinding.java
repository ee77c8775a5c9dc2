/*
 * Abstract binding for a layout whose only exposed view is an ImageView: it passes the shared
 * constructor arguments to ViewDataBinding and keeps the thumbnail as a public final field.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ThumbnailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView thumbnailImage;

    protected ThumbnailBinding(@NonNull final Object bindingComponent,
                               @NonNull final View root,
                               final int localLayoutId,
                               @NonNull final ImageView thumbnailImage) {
        super(bindingComponent, root, localLayoutId);

        this.thumbnailImage = thumbnailImage;
    }
}
