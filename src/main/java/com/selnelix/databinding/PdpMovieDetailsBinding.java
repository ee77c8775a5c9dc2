/*
 * Binds the movie details layout, passing the shared views to ProgrammeDetailsBinding and keeping
 * the header body, download actions, app bar and toolbar itself. Construction fills 25 slots from
 * the view tree, clears the binding tags on the tagged views, registers three included bindings as
 * children, and then invalidates everything. Invalidation, pending checks, lifecycle owner and
 * execution all go to the children in header, buttons, toolbar order, since the class has no
 * observed fields or expressions of its own.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.sky.online.R;

@SuppressWarnings("unchecked")
public class PdpMovieDetailsBinding extends ProgrammeDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS;
    static {
        // Containers in slots 1, 2 and 4 hold one include each, and their bindings take slots 6, 7
        // and 8.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(25);
        INCLUDES.setIncludes(1, 
            new String[] {"pdp_movie_details_header_body"},
            new int[] {6},
            new int[] {R.layout.pdp_movie_details_header_body});
        INCLUDES.setIncludes(2, 
            new String[] {"pdp_button_container_movie"},
            new int[] {7},
            new int[] {R.layout.pdp_button_container_movie});
        INCLUDES.setIncludes(4, 
            new String[] {"dropdown_toolbar"},
            new int[] {8},
            new int[] {R.layout.dropdown_toolbar});
        // Id lookups cover slot 5 and slots 9 to 24, so slots 0 to 4 are the views the layout tags
        // for binding.
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(R.id.pdp_loading_view, 5);
        VIEW_IDS.put(R.id.scrollview, 9);
        VIEW_IDS.put(R.id.hero_play_btn_container, 10);
        VIEW_IDS.put(R.id.img_pdp, 11);
        VIEW_IDS.put(R.id.img_play_icon, 12);
        VIEW_IDS.put(R.id.more_like_this_layout, 13);
        VIEW_IDS.put(R.id.progress_bar, 14);
        VIEW_IDS.put(R.id.lockable_scrollview, 15);
        VIEW_IDS.put(R.id.anchor, 16);
        VIEW_IDS.put(R.id.txt_description, 17);
        VIEW_IDS.put(R.id.txt_director, 18);
        VIEW_IDS.put(R.id.txt_director_list, 19);
        VIEW_IDS.put(R.id.txt_starring, 20);
        VIEW_IDS.put(R.id.txt_starring_list, 21);
        VIEW_IDS.put(R.id.txt_genres, 22);
        VIEW_IDS.put(R.id.txt_genres_list, 23);
        VIEW_IDS.put(R.id.description_cast_genres_overlay, 24);
    }
    @NonNull
    private final com.selnelix.databinding.TileBaseBinding headerBodyBinding;
    @NonNull
    private final com.selnelix.databinding.DownloadActionsBinding buttonContainerBinding;
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    private final com.selnelix.databinding.NotificationToolbarBinding toolbarBinding;
    @NonNull
    private final android.widget.FrameLayout appBarContainer;

    /**
     * Every bit starts set; invalidateAll narrows it to 0x1 before the constructor returns.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PdpMovieDetailsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 must match the INCLUDES size and exceed every slot number used below, since the
        // highest is 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, INCLUDES, VIEW_IDS));
    }
    private PdpMovieDetailsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are reserved; each null is a parent field with no view in this
        // layout.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , null
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[24]
            , null
            , null
            , (android.widget.FrameLayout) bindings[10]
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[11]
            , null
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.selnelix.view.widget.LockableScrollView) bindings[15]
            , (com.selnelix.view.widget.MoreLikeThisView) bindings[13]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , null
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[5]
            , null
            , (com.selnelix.view.widget.ThemedProgressBar) bindings[14]
            , (com.selnelix.view.widget.LockableScrollView) bindings[9]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[17]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[18]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[19]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[22]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[23]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[20]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[21]
            );
        // Tags are cleared on the five tagged views, three of them reached through inherited
        // fields, so no binding marker stays on them.
        this.synopsisContainer.setTag(null);
        this.headerBodyBinding = (com.selnelix.databinding.TileBaseBinding) bindings[6];
        // Registering each include as contained routes its rebind requests through this binding.
        setContainedBinding(this.headerBodyBinding);
        this.buttonContainerBinding = (com.selnelix.databinding.DownloadActionsBinding) bindings[7];
        setContainedBinding(this.buttonContainerBinding);
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[4];
        this.appBarLayout.setTag(null);
        this.toolbarBinding = (com.selnelix.databinding.NotificationToolbarBinding) bindings[8];
        setContainedBinding(this.toolbarBinding);
        this.appBarContainer = (android.widget.FrameLayout) bindings[3];
        this.appBarContainer.setTag(null);
        this.coordinator.setTag(null);
        this.actionsContainer.setTag(null);
        setRootTag(root);
        // Runs last so the contained children exist and their requests go to this binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so earlier flags do not matter once a full
                // invalidate is requested.
                mDirtyFlags = 0x1L;
        }
        headerBodyBinding.invalidateAll();
        buttonContainerBinding.invalidateAll();
        toolbarBinding.invalidateAll();
        // One request covers this binding and the children just invalidated.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set flag here answers true without asking the children.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBodyBinding.hasPendingBindings()) {
            return true;
        }
        if (buttonContainerBinding.hasPendingBindings()) {
            return true;
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base class goes first, then each included binding gets the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        headerBodyBinding.setLifecycleOwner(lifecycleOwner);
        buttonContainerBinding.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the result is true for any id.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change can mark this binding dirty.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before the children run, so a change during the pass still sets a flag for
            // the next one.
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerBodyBinding);
        executeBindingsOn(buttonContainerBinding);
        executeBindingsOn(toolbarBinding);
    }
}
