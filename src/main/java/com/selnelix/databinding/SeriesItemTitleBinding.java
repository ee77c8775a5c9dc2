/*
 * Binds a SeriesItem's title into a one-text-view layout. setSeriesItem or setVariable stores the
 * item, sets dirty bit 1 and requests a rebind. invalidateAll sets bit 2, and executeBindings
 * copies the title into the view whenever either bit is set.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.SeriesItem;

public class SeriesItemTitleBinding extends SeriesItemBaseBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public SeriesItemTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves 2 slots, both located by binding tag: the root in slot 0 and the title in slot
        // 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SeriesItemTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomTextView)bindings[1]);
        LinearLayout rootLayout = (LinearLayout)bindings[0];
        mboundView0 = rootLayout;
        mboundView0.setTag((Object)null);
        title.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 marks a full invalidation. It overwrites the flags, which is harmless because
            // the binding pass treats bits 1 and 2 alike.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized(this) {
            pending = this.mDirtyFlags != 0L;
        }

        return pending;
    }

    public boolean setVariable(int variableId, Object value) {
        boolean handled = true;
        // Only variable id 6 is accepted. Any other id returns false.
        if (6 != variableId) {
            handled = false;
        } else {
            this.setSeriesItem((SeriesItem)value);
        }

        return handled;
    }

    public void setSeriesItem(SeriesItem seriesItem) {
        this.mSeriesItem = seriesItem;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Uses the same id 6 as setVariable.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String titleText = null;
        SeriesItem seriesItem = this.mSeriesItem;
        // Mask 3 covers both bits. For example, flags of 1 after setSeriesItem give 1 & 3 = 1, so
        // the title is rebound.
        long changed = dirtyFlags & 3L;
        // A null series item leaves the title text null, so the view is set to null text.
        if (changed != 0L && seriesItem != null) {
            titleText = seriesItem.getTitle();
        }

        if (changed != 0L) {
            TextViewBindingAdapter.setText(this.title, titleText);
        }

    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
