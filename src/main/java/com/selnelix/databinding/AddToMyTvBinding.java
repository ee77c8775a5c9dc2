/*
 * Concrete binding for the add-to-my-tv layout that maps views and carries no data. It finds the
 * two buttons by id and uses the root as the spacer. Its rebind cycle only clears a single dirty
 * bit.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.view.widget.addToMytv.AddToMyTvButtonView;

import de.sky.online.R;

public class AddToMyTvBinding extends AbstractAddToMyTvBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Maps view ids to slots in the array built by mapBindings; slot 0 is always the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_more_like_this, 1);
        sViewsWithIds.put(R.id.btn_add_to_my_tv, 2);
    }

    public AddToMyTvBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns three slots, enough for indices 0 to 2 used
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AddToMyTvBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, final Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (AddToMyTvButtonView) bindings[2],
                (CustomTextView) bindings[1],
                null,
                null,
                null,
                (View) bindings[0]
             );
        // Clears the tag that mapBindings used to find the root, then records this binding on the
        // root view.
        this.spacer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and stores nothing, because the layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the bit set by invalidateAll; no view is updated.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
