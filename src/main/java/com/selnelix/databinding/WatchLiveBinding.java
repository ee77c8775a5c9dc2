/*
 * Binds a watch-live row from a WatchLiveItem. It sets the title and age rating texts, shows the
 * divider only when the item has subtitles, hides divider2 when the title or the age rating is
 * empty, and passes the item to setGoneIfNull for the container. Bits 0x1 and 0x2 mark a new item
 * or a full invalidation. executeBindings adds 0x4 or 0x8 to its local copy to record which way
 * the title check went.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class WatchLiveBinding extends AbstractWatchLiveBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final View divider2;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slot 4 comes from an id. Slots 1 to 3 are found by binding tags, and slot 0 is the
        // root, which also serves as the container layout.
        sViewsWithIds.put(R.id.img_subtitles_available, 4);
    }

    public WatchLiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WatchLiveBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, final Object[] bindings) {
        // The superclass gets slot 3 as the badge, slot 4 as the divider, slot 0 as the container
        // and slot 1 as the title. Slot 2 is kept here as divider2.
        super(
                bindingComponent,
                root,
                0,
                (AgeRatingBadge) bindings[3],
                (View) bindings[4],
                (LinearLayout) bindings[0],
                (CustomTextView) bindings[1]
             );
        this.ageRatingBadge.setTag(null);
        this.divider2 = (View) bindings[2];
        this.divider2.setTag(null);
        this.containerLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setWatchLiveItem((WatchLiveItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWatchLiveItem(@Nullable WatchLiveItem watchLiveItem) {
        this.watchLiveItem = watchLiveItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        String watchLiveItemTitle = null;
        boolean watchLiveItemPrePlay = false;
        boolean watchLiveItemTitleJavaLangStringIsEmpty = false;
        String watchLiveItemAgeRating = null;
        WatchLiveItem watchLiveItem = this.watchLiveItem;
        boolean javaLangStringIsEmpty = false;
        // A null item leaves the title, rating and subtitle flag at null, null and false. A null
        // title is treated as not empty.
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            if (watchLiveItem != null) {
                watchLiveItemPrePlay = watchLiveItem.hasSubtitles();
                watchLiveItemTitle = watchLiveItem.getTitle();
                watchLiveItemAgeRating = watchLiveItem.getParentalRatingCode();
            }
            if (watchLiveItemTitle != null) {
                javaLangStringIsEmpty = watchLiveItemTitle.isEmpty();
            }
            // The extra bits exist only in the local copy: 0x8 records an empty title, and 0x4
            // records a title that is non-empty or null.
            if ((dirtyFlagsLocal & 0x3L) != 0) {
                if (javaLangStringIsEmpty) {
                    dirtyFlagsLocal |= 0x8L;
                } else {
                    dirtyFlagsLocal |= 0x4L;
                }
            }
        }
        // The age rating is only checked when the title is not empty
        if ((dirtyFlagsLocal & 0x4L) != 0) {
            if (watchLiveItemAgeRating != null) {
                watchLiveItemTitleJavaLangStringIsEmpty = watchLiveItemAgeRating.isEmpty();
            }
        }
        boolean watchLiveItemTitleJavaLangStringIsEmptyJavaLangObjectNullJavaLangStringIsEmpty = false;
        // Combined flag for divider2: true for an empty title, otherwise the result of the rating
        // check. For example, a non-empty title with an empty rating gives true, and with a null
        // rating gives false.
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            if (javaLangStringIsEmpty) {
                watchLiveItemTitleJavaLangStringIsEmptyJavaLangObjectNullJavaLangStringIsEmpty = true;
            } else {
                watchLiveItemTitleJavaLangStringIsEmptyJavaLangObjectNullJavaLangStringIsEmpty = watchLiveItemTitleJavaLangStringIsEmpty;
            }
        }
        boolean uIVisibilityWatchLiveItemPrePlayViewVISIBLEViewGONE = false;
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            uIVisibilityWatchLiveItemPrePlayViewVISIBLEViewGONE = watchLiveItemPrePlay;
        }
        // All five views update together on a new item or invalidateAll. setGoneIf receives the
        // combined flag, so divider2 is not hidden when the title is non-empty and the rating is
        // null.
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.ageRatingBadge, watchLiveItemAgeRating);
            BindingAdapterActivity.setVisibleOrGone(this.divider, uIVisibilityWatchLiveItemPrePlayViewVISIBLEViewGONE);
            BindingAdapterActivity.setGoneIf(this.divider2, watchLiveItemTitleJavaLangStringIsEmptyJavaLangObjectNullJavaLangStringIsEmpty);
            BindingAdapterActivity.setGoneIfNull(this.containerLayout, watchLiveItem);
            TextViewBindingAdapter.setText(this.titleView, watchLiveItemTitle);
        }
    }
}
