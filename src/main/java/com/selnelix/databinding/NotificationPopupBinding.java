/*
 * Binds a toolbar layout with a title and a notification dropdown, filling the toolbar base fields
 * and keeping the root frame privately. It binds no variables, so invalidation and each rebind
 * pass only set and clear one dirty bit. A parent binding can hold it through the
 * NotificationToolbarBinding type.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.view.widget.NotificationDropdown;

import de.sky.online.R;

public class NotificationPopupBinding extends NotificationToolbarBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private final FrameLayout frameLayout;
    private long mDirtyFlags;

    public NotificationPopupBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the frame at 0, and the toolbar, title and dropdown by id at 1, 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private NotificationPopupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes dropdown, toolbar, title, in that order, from slots 3, 1 and
        // 2.
        super(bindingComponent, root, 0, (NotificationDropdown) bindings[3], (Toolbar) bindings[1], (CustomTextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit, used only to mark that a rebind is due.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id reports true while nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.txt_toolbar_title, 2);
        viewIdMap.put(R.id.notification_popup, 3);
    }
}
