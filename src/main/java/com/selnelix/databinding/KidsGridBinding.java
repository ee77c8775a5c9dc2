/*
 * Binds a kids grid cell. It maps a title view by id, includes kids_rails_image as a child
 * binding, and passes the KidsItem it holds down to that child. Three dirty bits are used: 0x1
 * when the observed child reports a change, 0x2 when the item is set, and 0x4 on invalidateAll.
 * executeBindings forwards the item only for bits 0x2 or 0x4, then runs the child's bindings.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.KidsItem;

import de.sky.online.R;

public class KidsGridBinding extends AbstractKidsGridBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are three slots: the root in 0, the included rails-image binding in 1, and the
        // title view in 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(
                0,
                new String[]{"kids_rails_image"},
                new int[]{1},
                new int[]{R.layout.kids_rails_image}
                             );
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.kids_grid_title, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public KidsGridBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private KidsGridBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, final Object[] bindings) {
        // The local field count of 1 reserves observer slot 0, which onFieldChange treats as the
        // rails-image binding.
        super(
                bindingComponent,
                root,
                1,
                (CustomTextView) bindings[2],
                (AbstractKidsRailsImageBinding) bindings[1]
             );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        // Invalidating the child as well makes a full refresh reach the included layout.
        railsImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child keeps this binding pending.
        if (railsImage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setKidsItem((KidsItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the item, sets bit 0x2, notifies property id 8 (the id setVariable accepts) and
     * schedules a rebind.
     */
    public void setKidsItem(@Nullable KidsItem kidsItem) {
        this.kidsItem = kidsItem;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        railsImage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onRailsImageChanged((AbstractKidsRailsImageBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 from the child counts. It sets bit 0x1 and returns true; any other field id
     * is ignored and reports no change.
     */
    private boolean onRailsImageChanged(AbstractKidsRailsImageBinding railsImage, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        KidsItem kidsItem = this.kidsItem;
        // Mask 0x6 covers the item bit and the invalidateAll bit but not 0x1. A change reported
        // only by the child therefore reruns the child without passing the item again: for
        // example, dirtyFlags 1 gives 1 & 6 = 0.
        if ((dirtyFlagsLocal & 0x6L) != 0) {
            railsImage.setKidsItem(kidsItem);
        }
        // Runs the child's pending bindings in this same pass.
        executeBindingsOn(railsImage);
    }
}
