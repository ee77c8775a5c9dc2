/*
 * Binds a more-like-this row whose only variable is a text value, which is loaded into the channel
 * logo image. It maps five view slots and uses bit 0x1 for a new text and bit 0x2 for a full
 * invalidation. On either bit it passes the text to two image adapters on the channel logo.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class MoreLikeThisBinding extends AbstractMoreLikeThisBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Ids fill slots 2 to 4. Slot 1, the channel logo, is found by its binding tag, and slot 0
        // is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more_like_this_list_container_view, 2);
        sViewsWithIds.put(R.id.more_like_this_list, 3);
        sViewsWithIds.put(R.id.arrow, 4);
    }

    public MoreLikeThisBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MoreLikeThisBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, final Object[] bindings) {
        // Slots 4, 1, 3 and 2 match the superclass order of arrow, channel logo, list and
        // container.
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[4], (NowTvImageView) bindings[1], (RecyclerView) bindings[3], (LinearLayout) bindings[2]);
        // Clears the tags used to locate the logo and the root, so these views no longer carry
        // binding markers.
        this.channelLogo.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        if (3 == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the text, sets bit 0x1, notifies property id 3 and schedules a rebind. A null value
     * is stored as given and reaches both adapters as null.
     */
    public void setText(@Nullable String text) {
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
        String textValue = this.text;
        // Mask 0x3 covers a new text or invalidateAll. For example, the flags value 2 left after
        // construction gives 2 & 3 = 2, so the logo is bound once even before any text is set.
        if ((dirtyFlagsLocal & 0x3L) != 0) {
            BindingAdapterActivity.setImageUrl(this.channelLogo, textValue);
            // bindImage also receives the logo height, read from
            // recommendation_channel_logo_height in pixels as getDimension returns it.
            BindingAdapterActivity.bindImage(this.channelLogo, textValue, 0, this.channelLogo.getResources().getDimension(R.dimen.recommendation_channel_logo_height), 0.0f);
        }
    }
}
