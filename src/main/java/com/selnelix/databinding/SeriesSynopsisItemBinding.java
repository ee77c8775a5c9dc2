/*
 * Binds a Series onto a synopsis row: a text view shows a string read from the series, and a logo
 * is shown or hidden according to a boolean resource. setSeries sets bit 1 and requests a rebind,
 * while invalidateAll sets bit 2. executeBindings clears the mask and updates only the views whose
 * bits are set.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.data.model.Series;
import com.selnelix.view.activity.BindingAdapterActivity;

import de.sky.online.R;

public class SeriesSynopsisItemBinding extends SeriesSynopsisBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private final FrameLayout frameLayout;
    private long mDirtyFlags;

    public SeriesSynopsisItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: frame, text and logo at 0 to 2, and the item container by id at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private SeriesSynopsisItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CustomTextView) bindings[1], (LinearLayout) bindings[3], (ImageView) bindings[2]);
        this.mDirtyFlags = -1;
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.synopsisText.setTag(null);
        this.logoImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full refresh, and the only bit that reapplies logo visibility.
            this.mDirtyFlags = 2;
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
        // Only id 15 is accepted. A value that is not a Series fails on the cast, while null is
        // stored and the next pass binds null text.
        if (15 == variableId) {
            setSeries((Series) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setSeries(Series Series) {
        this.series = Series;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Series series = this.series;
        String seriesSynopsis = null;
        // Mask 3 covers both a new series and a full refresh. Example: after only setSeries the
        // mask is 1, so the text updates but 1&2 is zero and the logo visibility is left as it
        // was.
        if ((dirtyFlags & 3) != 0 && series != null) {
            seriesSynopsis = series.getDirector();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.synopsisText, seriesSynopsis);
        }
        if ((dirtyFlags & 2) != 0) {
            // Visibility depends only on the resource, not on the series, so it is set once per
            // full refresh.
            BindingAdapterActivity.setVisibleOrGone(this.logoImage, this.logoImage.getResources().getBoolean(R.bool.is_phone));
        }
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.synopsis_item, 3);
    }
}
