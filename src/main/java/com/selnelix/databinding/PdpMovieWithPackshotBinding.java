/*
 * Binds the packshot variant of the movie details layout. It gives ProgrammeDetailsBinding its
 * shared views, including the packshot image, and holds the app bar, toolbar, download actions and
 * header body itself. The constructor fills 26 slots, clears binding tags, registers the three
 * includes as children, and ends with invalidateAll. Every later step goes to the children in
 * buttons, header body, toolbar order; the class watches no fields and evaluates no expressions,
 * so one dirty bit is all its own state.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.sky.online.R;

@SuppressWarnings("unchecked")
public class PdpMovieWithPackshotBinding extends ProgrammeDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS;
    static {
        // Slots 1, 2 and 4 contain one include each: buttons at 6, header body at 7 and toolbar at
        // 8.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        INCLUDES.setIncludes(1, 
            new String[] {"pdp_button_container_movie"},
            new int[] {6},
            new int[] {R.layout.pdp_button_container_movie});
        INCLUDES.setIncludes(2, 
            new String[] {"pdp_movie_details_header_body"},
            new int[] {7},
            new int[] {R.layout.pdp_movie_details_header_body});
        INCLUDES.setIncludes(4, 
            new String[] {"dropdown_toolbar"},
            new int[] {8},
            new int[] {R.layout.dropdown_toolbar});
        // Slot 5 and slots 9 to 25 are found by id; slots 0 to 4, absent from this map and from
        // the include targets, are tagged views.
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(R.id.pdp_loading_view, 5);
        VIEW_IDS.put(R.id.scrollview, 9);
        VIEW_IDS.put(R.id.hero_play_btn_container, 10);
        VIEW_IDS.put(R.id.img_pdp, 11);
        VIEW_IDS.put(R.id.img_play_icon, 12);
        VIEW_IDS.put(R.id.progress_bar, 13);
        VIEW_IDS.put(R.id.more_like_this_layout, 14);
        VIEW_IDS.put(R.id.lockable_scrollview, 15);
        VIEW_IDS.put(R.id.detains_inner_container, 16);
        VIEW_IDS.put(R.id.img_pdp_packshot, 17);
        VIEW_IDS.put(R.id.txt_description, 18);
        VIEW_IDS.put(R.id.txt_director, 19);
        VIEW_IDS.put(R.id.txt_director_list, 20);
        VIEW_IDS.put(R.id.txt_genres, 21);
        VIEW_IDS.put(R.id.txt_genres_list, 22);
        VIEW_IDS.put(R.id.txt_starring, 23);
        VIEW_IDS.put(R.id.txt_starring_list, 24);
        VIEW_IDS.put(R.id.overlay, 25);
    }
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    private final com.selnelix.databinding.DownloadActionsBinding buttonContainerBinding;
    @NonNull
    private final com.selnelix.databinding.TileBaseBinding headerBodyBinding;
    @NonNull
    private final com.selnelix.databinding.NotificationToolbarBinding toolbarBinding;
    @NonNull
    private final android.widget.FrameLayout appBarContainer;

    /**
     * All bits are set at first; the constructor's invalidateAll reduces them to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PdpMovieWithPackshotBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 26 fits the highest slot, 25, which holds the overlay id's view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, INCLUDES, VIEW_IDS));
    }
    private PdpMovieWithPackshotBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are reserved; each null is a parent field this layout does not
        // fill.
        super(bindingComponent, root, 0
            , null
            , null
            , (android.widget.LinearLayout) bindings[1]
            , null
            , null
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[10]
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[11]
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.selnelix.view.widget.LockableScrollView) bindings[15]
            , (com.selnelix.view.widget.MoreLikeThisView) bindings[14]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[25]
            , null
            , (android.view.View) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.selnelix.view.widget.ThemedProgressBar) bindings[13]
            , (com.selnelix.view.widget.LockableScrollView) bindings[9]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[18]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[19]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[20]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[21]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[22]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[23]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[24]
            );
        // Each of the five tagged views loses its binding tag, three of them through fields
        // inherited from the parent.
        this.synopsisContainer.setTag(null);
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[4];
        this.appBarLayout.setTag(null);
        this.buttonContainerBinding = (com.selnelix.databinding.DownloadActionsBinding) bindings[6];
        // Contained children forward their rebind requests to this binding instead of scheduling
        // their own.
        setContainedBinding(this.buttonContainerBinding);
        this.headerBodyBinding = (com.selnelix.databinding.TileBaseBinding) bindings[7];
        setContainedBinding(this.headerBodyBinding);
        this.toolbarBinding = (com.selnelix.databinding.NotificationToolbarBinding) bindings[8];
        setContainedBinding(this.toolbarBinding);
        this.appBarContainer = (android.widget.FrameLayout) bindings[3];
        this.appBarContainer.setTag(null);
        this.coordinator.setTag(null);
        this.detailstBottomContainer.setTag(null);
        setRootTag(root);
        // Must stay after every setContainedBinding call so the children's invalidations route to
        // this binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit is set before the children are invalidated, so any pass they request
                // finds this binding dirty too.
                mDirtyFlags = 0x1L;
        }
        buttonContainerBinding.invalidateAll();
        headerBodyBinding.invalidateAll();
        toolbarBinding.invalidateAll();
        // Asks for one rebind pass that runs executeBindings for this binding and, through it, its
        // children.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This object's flags are checked under the lock first; the children are asked only
            // when those flags are clear.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttonContainerBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBodyBinding.hasPendingBindings()) {
            return true;
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base class keeps the owner; each child is then given the same one.
        super.setLifecycleOwner(lifecycleOwner);
        buttonContainerBinding.setLifecycleOwner(lifecycleOwner);
        headerBodyBinding.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing; any id is accepted.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is no change to react to, so the answer is always false.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared before running the children, so changes that arrive mid-pass mark a later
            // pass.
            mDirtyFlags = 0;
        }
        // Each child runs its own pending work, in the same order used by invalidateAll.
        executeBindingsOn(buttonContainerBinding);
        executeBindingsOn(headerBodyBinding);
        executeBindingsOn(toolbarBinding);
    }
}
