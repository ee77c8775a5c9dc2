/*
 * Concrete metadata binding that maps nine views: the root FlexboxLayout in slot 0 and eight views
 * located by id in slots 1 to 8, all passed to the abstract parent's constructor. It binds no
 * data, because setVariable, onFieldChange and executeBindings touch no view. The dirty flag
 * therefore only tells hasPendingBindings, and the including tile, whether a rebind is still
 * queued.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.badges.fiveDotOne.FiveDotOneBadgeView;
import com.selnelix.corecomponents.view.widget.badges.hd.HdBadgeView;
import com.selnelix.libs.widget.ageRatingBadge.AgeRatingBadge;

public class PdpMovieMetadataBindingImpl extends PdpMovieMetadataBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Each put pairs a layout id with its slot, and the slot numbers must match the casts in
        // the private constructor. For example, txt_rating goes to slot 2, which is cast to
        // RatingBar.
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(de.sky.online.R.id.img_subtitles_available, 1);
        sViewsWithIds.put(de.sky.online.R.id.txt_rating, 2);
        sViewsWithIds.put(de.sky.online.R.id.txt_duration, 3);
        sViewsWithIds.put(de.sky.online.R.id.txt_year_of_release, 4);
        sViewsWithIds.put(de.sky.online.R.id.age_rating, 5);
        sViewsWithIds.put(de.sky.online.R.id.hd_badge, 6);
        sViewsWithIds.put(de.sky.online.R.id.five_dot_one_badge, 7);
        sViewsWithIds.put(de.sky.online.R.id.txt_live_status, 8);
    }

    public PdpMovieMetadataBindingImpl(@NonNull final DataBindingComponent bindingComponent,
                                       @NonNull final View root) {

        // Nine slots: the root plus the eight ids registered above.
        this(bindingComponent,
                root,
                mapBindings(bindingComponent,
                        root,
                        9,
                        sIncludes,
                        sViewsWithIds));
    }

    private PdpMovieMetadataBindingImpl(@NonNull final DataBindingComponent bindingComponent,
                                        @NonNull final View root,
                                        @NonNull final Object[] bindings) {

        super(bindingComponent,
                root,
                0,
                (AgeRatingBadge) bindings[5],
                (FiveDotOneBadgeView) bindings[7],
                (HdBadgeView) bindings[6],
                (View) bindings[1],
                (com.google.android.flexbox.FlexboxLayout) bindings[0],
                (CustomTextView) bindings[3],
                (CustomTextView) bindings[8],
                (RatingBar) bindings[2],
                (CustomTextView) bindings[4]);

        // Only the root is cleared here; the other eight views were located through sViewsWithIds.
        metadataLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * Called from the constructor and from the including tile's invalidateAll. It sets the single
     * flag bit and asks for a rebind.
     */
    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    /**
     * True from construction or invalidation until executeBindings resets the flag to 0.
     */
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

    /**
     * Nothing is bound, so a pass only marks the binding as up to date.
     */
    protected void executeBindings() {

        synchronized (this) {

            mDirtyFlags = 0;
        }
    }

    protected boolean onFieldChange(int localFieldId, @Nullable final Object variable, final int fieldId) {

        return false;
    }
}
