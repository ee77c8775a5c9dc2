/*
 * Concrete binding for the single-image layout. The public constructor has mapBindings collect the
 * layout into a one-slot array, and the private constructor casts slot 0 to the image view. No
 * variables or observed fields feed this binding, so executeBindings only clears the dirty flag
 * that invalidateAll sets and hasPendingBindings reads.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ImageOnlyBindingImpl extends ImageOnlyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = null;
    }

    public ImageOnlyBindingImpl(@NonNull final DataBindingComponent bindingComponent,
                                @NonNull final View root) {

        // One slot is enough because the root itself is the image view and no ids or includes are
        // registered.
        this(bindingComponent,
                root,
                mapBindings(bindingComponent,
                        root,
                        1,
                        sIncludes,
                        sViewsWithIds));
    }

    private ImageOnlyBindingImpl(@NonNull final DataBindingComponent bindingComponent,
                                 @NonNull final View root,
                                 @NonNull final Object[] bindings) {

        super(bindingComponent,
                root,
                0,
                (ImageView) bindings[0]);

        // Clears the view's tag once mapBindings has placed it in the bindings array.
        imageView.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    public boolean hasPendingBindings() {

        synchronized (this) {

            if (mDirtyFlags != 0L) {

                return true;
            }
        }

        return false;
    }

    public boolean setVariable(final int variableId, @Nullable final Object variable) {

        return true;
    }

    protected void executeBindings() {

        synchronized (this) {

            mDirtyFlags = 0;
        }
    }

    protected boolean onFieldChange(int localFieldId, @Nullable final Object variable, final int fieldId) {

        return false;
    }
}
