/*
 * Binds the entertainment details layout. It locates the layout's views and included sub-layouts,
 * stores the shared ones in PdpBinding's fields, and keeps the toolbar, synopsis and
 * button-container bindings itself. It has no expressions of its own, so its job is to keep the
 * four included bindings in step: invalidation, lifecycle owner and execution are forwarded to
 * them in the same order. A long of dirty bits records whether a pass is due; invalidateAll and a
 * header change set bits, and executeBindings clears them before running the children.
 */
package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.sky.online.R;

@SuppressWarnings("unchecked")
public class PdpEntertainmentBinding extends PdpBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final android.util.SparseIntArray VIEW_IDS;
    static {
        // Sized to the 16 slots mapBindings fills. Each setIncludes call names the slot of the
        // containing view, then the layout names, the slots the included bindings take, and their
        // layout resources.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        INCLUDES.setIncludes(2, 
            new String[] {"dropdown_toolbar"},
            new int[] {10},
            new int[] {R.layout.dropdown_toolbar});
        // View 3 holds two includes, so slots 7 and 8 are filled from the same container, and slot
        // 8 becomes the header binding passed to the parent.
        INCLUDES.setIncludes(3, 
            new String[] {"ents_details_expandable_show_synopsis", "pdp_entertainment_details_header_body"},
            new int[] {7, 8},
            new int[] {R.layout.ents_details_expandable_show_synopsis, R.layout.pdp_entertainment_details_header_body});
        INCLUDES.setIncludes(4, 
            new String[] {"pdp_button_container"},
            new int[] {9},
            new int[] {R.layout.pdp_button_container});
        VIEW_IDS = new android.util.SparseIntArray();
        VIEW_IDS.put(R.id.pdp_season_selector_wrapper, 6);
        VIEW_IDS.put(R.id.episode_list, 11);
        VIEW_IDS.put(R.id.hero_more_like_this_container, 12);
        VIEW_IDS.put(R.id.img_pdp_container, 13);
        VIEW_IDS.put(R.id.img_pdp, 14);
        VIEW_IDS.put(R.id.more_like_this_layout, 15);
    }
    @Nullable
    private final com.selnelix.databinding.ExpandableTextBaseBinding synopsisBinding;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout toolbarContainer;
    @NonNull
    private final com.selnelix.databinding.NotificationToolbarBinding toolbarBinding;
    @NonNull
    private final com.selnelix.databinding.AbstractAddToMyTvBinding buttonContainerBinding;

    /**
     * Starts with every bit set; the constructor's closing invalidateAll replaces it with 0x2. Bit
     * 0x1 marks a header change and 0x2 a full invalidate, and any nonzero value counts as
     * pending.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The view lookup runs inside the argument to this(...) because the array must exist before
     * the private constructor can call super.
     */
    public PdpEntertainmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_IDS));
    }
    private PdpEntertainmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Count 1 reserves one observable slot, which onFieldChange uses for the header; null goes
        // to each PdpBinding field this layout has no view for.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[3]
            , null
            , null
            , (com.selnelix.databinding.DetailsBaseBinding) bindings[8]
            , null
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , null
            , (android.view.View) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , null
            , (com.selnelix.corecomponents.view.widget.NowTvImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[13]
            , (com.selnelix.view.widget.MoreLikeThisView) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , null
            , null
            , null
            , null
            );
        // Slots 0 to 5 come from binding tags in the layout, and each of those views has its tag
        // cleared here; views found through VIEW_IDS are not touched.
        this.detailsRoot.setTag(null);
        this.shadowView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbarContainer = (android.widget.FrameLayout) bindings[2];
        this.toolbarContainer.setTag(null);
        this.toolbarBinding = (com.selnelix.databinding.NotificationToolbarBinding) bindings[10];
        setContainedBinding(this.toolbarBinding);
        this.synopsisBinding = (com.selnelix.databinding.ExpandableTextBaseBinding) bindings[7];
        setContainedBinding(this.synopsisBinding);
        this.buttonContainerBinding = (com.selnelix.databinding.AbstractAddToMyTvBinding) bindings[9];
        setContainedBinding(this.buttonContainerBinding);
        this.infoContainer.setTag(null);
        this.bottomSpacer.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can later find it from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Because each child is contained, its own rebind request is passed up to this binding, so
        // the final requestRebind asks for one pass covering all of them.
        synopsisBinding.invalidateAll();
        entertainmentHeaderBinding.invalidateAll();
        buttonContainerBinding.invalidateAll();
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This object's flags are read under the lock; the children are then asked one by one,
            // and the first with work ends the check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (synopsisBinding.hasPendingBindings()) {
            return true;
        }
        if (entertainmentHeaderBinding.hasPendingBindings()) {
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
        super.setLifecycleOwner(lifecycleOwner);
        synopsisBinding.setLifecycleOwner(lifecycleOwner);
        entertainmentHeaderBinding.setLifecycleOwner(lifecycleOwner);
        buttonContainerBinding.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.selnelix.databinding.DetailsBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.selnelix.databinding.DetailsBaseBinding HeaderObj, int fieldId) {
        // field id 0 means every property of the included header changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: right after construction the flags are 0x2; a header notification
                    // with fieldId 0 makes them 0x3, and the next executeBindings clears both.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing before the children run means a change that arrives mid-pass sets a new bit
            // and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(synopsisBinding);
        executeBindingsOn(entertainmentHeaderBinding);
        executeBindingsOn(buttonContainerBinding);
        executeBindingsOn(toolbarBinding);
    }
}
