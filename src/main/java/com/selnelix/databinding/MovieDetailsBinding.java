/*
 * Binds a tile layout that embeds the movie metadata layout as an included child binding.
 * mapBindings fills five slots: the root frame at 0, the container at 1, the included metadata
 * binding at 2, and the two views located by id at 3 and 4. Invalidation, the pending check, the
 * lifecycle owner and execution are each forwarded to the included binding after this tile handles
 * its own flag, so the child is refreshed together with the tile.
 */
package com.selnelix.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;

public class MovieDetailsBinding extends TileBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    private final PdpMovieMetadataBinding metadataBinding;

    private long mDirtyFlags = -1L;

    static {
        // Sized for the five binding slots; setIncludes states that the view in slot 1 holds one
        // include of pdp_movie_metadata, whose binding is stored in slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);

        sIncludes.setIncludes(1,
                new String[]{"pdp_movie_metadata"},
                new int[]{2},
                new int[]{de.sky.online.R.layout.pdp_movie_metadata}
        );

        sViewsWithIds = new android.util.SparseIntArray();

        // Views located by id rather than by binding tag; each value is the view's slot in the
        // bindings array.
        sViewsWithIds.put(de.sky.online.R.id.img_channel_logo, 3);
        sViewsWithIds.put(de.sky.online.R.id.txt_title, 4);
    }

    public MovieDetailsBinding(@NonNull final androidx.databinding.DataBindingComponent bindingComponent,
                               @NonNull final View root) {
        this(bindingComponent,
                root,
                mapBindings(bindingComponent,
                        root,
                        5,
                        sIncludes,
                        sViewsWithIds));
    }

    private MovieDetailsBinding(@NonNull final androidx.databinding.DataBindingComponent bindingComponent,
                                @NonNull final View root,
                                @NonNull final Object[] bindings) {
        // The second view argument is passed as null here, while the image comes from slot 3 and
        // the frame from slot 0.
        super(bindingComponent,
                root,
                0,
                (LinearLayout) bindings[1],
                null,
                (NowTvImageView) bindings[3],
                (FrameLayout) bindings[0],
                (CustomTextView) bindings[4]);

        container.setTag(null);

        metadataBinding = (PdpMovieMetadataBinding) bindings[2];

        // Registers the included binding as a child of this one.
        setContainedBinding(metadataBinding);

        frame.setTag(null);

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

        // The tile still counts as pending while the included binding has work, even after its own
        // flag is cleared.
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

        // Runs the child's pending bindings right after this tile's own flag is cleared.
        executeBindingsOn(metadataBinding);

    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable final Object variable, final int fieldId) {

        return false;
    }
}
