/*
 * Binds a catalog item's title, subtitle and age-rating text onto a small linear header layout.
 * Callers hand over the item through setCatalogItem or setVariable, which mark a dirty bit and
 * request a rebind. executeBindings then reads the item and pushes its strings into the three
 * views inherited from HeroMetadataBinding. mDirtyFlags is the only state shared between the
 * setter thread and the binding pass, so each access to it is guarded by the instance lock.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.activity.BindingAdapterActivity;

public class CatalogItemInfoBinding extends HeroMetadataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    /**
     * Bit 1 marks a new catalogItem and bit 2 marks a full invalidation. The starting value of -1
     * sets every bit, and the constructor narrows it to 2 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public CatalogItemInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves 4 view slots. With no includes and no id table, every view is located by its
        // binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CatalogItemInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the badge, slot 2 the subtitle and slot 1 the title. Slot 0 is the root
        // layout, which is kept separately.
        super(bindingComponent, root, 0, (AgeRatingBadge)bindings[3], (CustomTextView)bindings[2], (CustomTextView)bindings[1]);
        // Clears the binding tags once mapBindings has located the views, so the tags do not
        // linger on them.
        ageRatingBadge.setTag((Object)null);
        LinearLayout rootLayout = (LinearLayout)bindings[0];
        mboundView0 = rootLayout;
        mboundView0.setTag((Object)null);
        titleView.setTag((Object)null);
        subtitleView.setTag((Object)null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags instead of OR-ing them, which drops a pending bit 1. This is
            // harmless because executeBindings treats either bit the same way.
            mDirtyFlags = 2L;
        }

        requestRebind();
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
        // Only variable id 1 is accepted. Any other id returns false so the caller knows the value
        // was not taken.
        if (1 != variableId) {
            handled = false;
        } else {
            this.setCatalogItem((CatalogItem)value);
        }

        return handled;
    }

    @Override
    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Uses the same id 1 as setVariable, so observers of this binding see the item property
        // change.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes a snapshot of the flags and clears them under the lock. A setter that runs
            // during the binding pass sets its bit again afterwards and schedules another pass, so
            // its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        CatalogItem item = this.catalogItem;
        String ageRating = null;
        // Mask 3 covers both bits. After invalidateAll the flags are 2, and 2 & 3 = 2, so all
        // three views bind. After setCatalogItem alone, 1 & 3 = 1, which also binds them.
        long changed = dirtyFlags & 3L;
        String subtitle;
        String title;
        if (changed != 0L) {
            // A null item leaves title, subtitle and age rating all null, so the views receive
            // null text.
            if (item != null) {
                subtitle = item.getSubText();
                title = item.getTitle();
                ageRating = item.getCertificate();
            } else {
                subtitle = null;
                title = null;
            }
        } else {
            subtitle = null;
            title = null;
        }

        if (changed != 0L) {
            TextViewBindingAdapter.setText(this.ageRatingBadge, ageRating);
            TextViewBindingAdapter.setText(this.titleView, title);
            BindingAdapterActivity.setInvisibleIfNull(this.titleView, title);
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }

    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Holds no observable fields, so no field change ever triggers a rebind.
        return false;
    }
}
