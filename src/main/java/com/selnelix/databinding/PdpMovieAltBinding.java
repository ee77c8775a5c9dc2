/*
 * Binds the alternate movie details layout to the fields of ProgrammeDetailsBinding and keeps
 * three included bindings of its own: the toolbar, the download actions and the header body. The
 * constructor fills a 26-slot array from the view tree, hands the shared views to the parent,
 * clears binding tags, registers the includes as children, and finishes with invalidateAll. With
 * no observed fields and no expressions of its own, a pass only clears one dirty bit and runs the
 * three children in toolbar, buttons, header order.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.sky.online.R;

@SuppressWarnings("unchecked")
public class PdpMovieAltBinding extends ProgrammeDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS;
    static {
        // 26 matches the slot count passed to mapBindings; slots 1, 4 and 5 are containers whose
        // includes land in slots 8, 9 and 10.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(26);
        INCLUDES.setIncludes(1, 
            new String[] {"dropdown_toolbar"},
            new int[] {8},
            new int[] {R.layout.dropdown_toolbar});
        INCLUDES.setIncludes(4, 
            new String[] {"pdp_button_container_movie"},
            new int[] {9},
            new int[] {R.layout.pdp_button_container_movie});
        INCLUDES.setIncludes(5, 
            new String[] {"pdp_movie_details_header_body"},
            new int[] {10},
            new int[] {R.layout.pdp_movie_details_header_body});
        // Slots 6 to 25 are views found by id rather than by binding tag; each entry gives the
        // slot where the view is stored.
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(R.id.cc_controller_layout_id, 6);
        VIEW_IDS.put(R.id.pdp_loading_view, 7);
        VIEW_IDS.put(R.id.img_pdp, 11);
        VIEW_IDS.put(R.id.more_like_this_layout, 12);
        VIEW_IDS.put(R.id.hero_play_btn_container, 13);
        VIEW_IDS.put(R.id.img_pdp_packshot, 14);
        VIEW_IDS.put(R.id.img_play_icon, 15);
        VIEW_IDS.put(R.id.progress_bar, 16);
        VIEW_IDS.put(R.id.details_container, 17);
        VIEW_IDS.put(R.id.txt_description, 18);
        VIEW_IDS.put(R.id.txt_director, 19);
        VIEW_IDS.put(R.id.txt_director_list, 20);
        VIEW_IDS.put(R.id.txt_starring, 21);
        VIEW_IDS.put(R.id.txt_starring_list, 22);
        VIEW_IDS.put(R.id.txt_genres, 23);
        VIEW_IDS.put(R.id.txt_genres_list, 24);
        VIEW_IDS.put(R.id.overlay, 25);
    }
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    private final com.selnelix.databinding.NotificationToolbarBinding toolbarBinding;
    @NonNull
    private final android.widget.RelativeLayout contentLayout;
    @NonNull
    private final android.widget.LinearLayout contentContainer;
    @NonNull
    private final android.widget.LinearLayout buttonContainer;
    @NonNull
    private final com.selnelix.databinding.DownloadActionsBinding buttonContainerBinding;
    @NonNull
    private final android.widget.LinearLayout headerBodyContainer;
    @NonNull
    private final com.selnelix.databinding.TileBaseBinding headerBodyBinding;

    /**
     * Every bit is set until the constructor's invalidateAll reduces it to 0x1, the only bit this
     * class sets.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PdpMovieAltBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs inside the argument list so its result can reach the super call in the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, INCLUDES, VIEW_IDS));
    }
    private PdpMovieAltBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are reserved, matching onFieldChange, which has nothing to react
        // to; null is passed for each parent field this layout lacks.
        super(bindingComponent, root, 0
            , null
            , (android.view.View) bindings[6]
            , null
            , null
            , (android.widget.LinearLayout) bindings[17]
            , null
            , (android.widget.FrameLayout) bindings[13]
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[11]
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , null
            , (com.selnelix.view.widget.MoreLikeThisView) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[25]
            , null
            , (android.view.View) bindings[7]
            , null
            , (com.selnelix.view.widget.ThemedProgressBar) bindings[16]
            , null
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[18]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[19]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[20]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[23]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[24]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[21]
            , (com.selnelix.corecomponents.view.widget.CustomTextView) bindings[22]
            );
        // The tagged views each get their binding tag cleared, including the inherited coordinator
        // below.
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        this.toolbarBinding = (com.selnelix.databinding.NotificationToolbarBinding) bindings[8];
        setContainedBinding(this.toolbarBinding);
        this.contentLayout = (android.widget.RelativeLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.contentContainer = (android.widget.LinearLayout) bindings[3];
        this.contentContainer.setTag(null);
        this.buttonContainer = (android.widget.LinearLayout) bindings[4];
        this.buttonContainer.setTag(null);
        this.buttonContainerBinding = (com.selnelix.databinding.DownloadActionsBinding) bindings[9];
        setContainedBinding(this.buttonContainerBinding);
        this.headerBodyContainer = (android.widget.LinearLayout) bindings[5];
        this.headerBodyContainer.setTag(null);
        this.headerBodyBinding = (com.selnelix.databinding.TileBaseBinding) bindings[10];
        setContainedBinding(this.headerBodyBinding);
        this.coordinator.setTag(null);
        setRootTag(root);
        // Called last so that every child is already registered and forwards its own rebind
        // request to this binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only a nonzero value matters to hasPendingBindings; the bit is set before the
                // children are invalidated, so a pass they request already sees it.
                mDirtyFlags = 0x1L;
        }
        toolbarBinding.invalidateAll();
        buttonContainerBinding.invalidateAll();
        headerBodyBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this object or any child has work, checking the children in the
        // same order they are executed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (buttonContainerBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBodyBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to each child after the base class has taken it.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
        buttonContainerBinding.setLifecycleOwner(lifecycleOwner);
        headerBodyBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored for any id, and true is returned.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable slot is reserved, so a change never marks this binding
        // dirty.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock first, so a change that arrives while the children
            // run is kept for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarBinding);
        executeBindingsOn(buttonContainerBinding);
        executeBindingsOn(headerBodyBinding);
    }
}
