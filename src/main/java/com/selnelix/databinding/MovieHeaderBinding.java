/*
 * Binds a header tile that embeds the movie metadata layout as an included child binding.
 * mapBindings fills five slots: the root frame at 0, the container at 1, the included metadata
 * binding at 2, the title at 3 and the overlay view at 4. Invalidation, the pending check, the
 * lifecycle owner and execution are each forwarded to the included binding, so the header and its
 * metadata are refreshed together.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnelix.corecomponents.view.widget.CustomTextView;

public class MovieHeaderBinding extends TileBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    private final PdpMovieMetadataBinding metadataBinding;

    @NonNull
    private final android.widget.FrameLayout overlayLayout;

    private long mDirtyFlags = -1L;

    static {
        // Five slots in total; the view in slot 1 holds one include of pdp_movie_metadata, whose
        // binding is stored in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);

        sIncludes.setIncludes(1,
                new String[]{"pdp_movie_metadata"},
                new int[]{2},
                new int[]{de.sky.online.R.layout.pdp_movie_metadata}
        );

        sViewsWithIds = new android.util.SparseIntArray();

        // Both views are located by id and land in slots 3 and 4.
        sViewsWithIds.put(de.sky.online.R.id.txt_title, 3);
        sViewsWithIds.put(de.sky.online.R.id.details_movie_header_overlay, 4);
    }

    public MovieHeaderBinding(@NonNull final androidx.databinding.DataBindingComponent bindingComponent,
                              @NonNull final View root) {

        this(bindingComponent,
                root,
                mapBindings(bindingComponent,
                        root,
                        5,
                        sIncludes,
                        sViewsWithIds));
    }

    private MovieHeaderBinding(@NonNull final androidx.databinding.DataBindingComponent bindingComponent,
                               @NonNull final View root,
                               @NonNull final Object[] bindings) {

        // Passes the overlay view from slot 4 as the second view argument and null for the two
        // arguments after it; the root frame is kept in overlayLayout instead.
        super(bindingComponent,
                root,
                0,
                (LinearLayout) bindings[1],
                (android.view.View) bindings[4],
                null,
                null,
                (CustomTextView) bindings[3]);

        container.setTag(null);

        // The root frame from slot 0 is held here, because the parent receives null in its frame
        // position.
        overlayLayout = (FrameLayout) bindings[0];

        overlayLayout.setTag(null);
        metadataBinding = (PdpMovieMetadataBinding) bindings[2];

        // Registers the included binding as a child of this one.
        setContainedBinding(metadataBinding);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {

            mDirtyFlags = 1L;
        }

        // Invalidates the child too, so a full rebind also redraws the metadata views.
        metadataBinding.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            if (mDirtyFlags != 0L) {

                return true;
            }
        }

        // The header still counts as pending while the included binding has work, even after its
        // own flag is cleared.
        if (metadataBinding.hasPendingBindings()) {

            return true;
        }

        return false;
    }

    public boolean setVariable(final int variableId, @Nullable final Object variable) {

        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable final androidx.lifecycle.LifecycleOwner lifecycleOwner) {

        super.setLifecycleOwner(lifecycleOwner);

        // Passes the same owner to the child so both bindings follow one lifecycle.
        metadataBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {

        synchronized (this) {

            mDirtyFlags = 0;
        }

        // Runs the child's pending bindings right after this header's own flag is cleared.
        executeBindingsOn(metadataBinding);

    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable final Object variable, final int fieldId) {

        return false;
    }
}
