/*
 * Abstract binding for a layout whose only exposed view is an ImageView: it passes the shared
 * constructor arguments to ViewDataBinding and keeps the image as a public final field.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageOnlyBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    protected ImageOnlyBinding(@NonNull final Object bindingComponent,
                               @NonNull final View root,
                               final int localLayoutId,
                               @NonNull final ImageView imageView) {
        super(bindingComponent, root, localLayoutId);

        this.imageView = imageView;
    }
}
