/*
 * Binds a season-title row that has no variables or expressions. The constructor only maps the
 * root and the title view, and the binding pass just clears the dirty bit set by invalidateAll.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.selnelix.corecomponents.view.widget.CustomTextView;

import de.sky.online.R;

public class SeasonTitleBinding extends SeasonTitleBaseBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        // The title in slot 1 is found by view id, so its tag is never cleared. Only the root, in
        // slot 0, is tag-located.
        sViewsWithIds.put(R.id.txt_season, 1);
    }

    public SeasonTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private SeasonTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomTextView)bindings[1]);
        LinearLayout rootLayout = (LinearLayout)bindings[0];
        mboundView0 = rootLayout;
        mboundView0.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // The single bit is set so hasPendingBindings reports true until the first pass runs.
            this.mDirtyFlags = 1L;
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

    /**
     * There are no expressions to evaluate, so clearing the flag is the whole of the binding pass.
     */
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }

    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object value) {
        // Every variable id is reported as handled and the value is ignored, because the layout
        // has none.
        return true;
    }
}
