/*
 * Wires an entertainment detail page whose own views carry no bound expressions. Its work is
 * coordinating three nested bindings: the toolbar, the button row and the header body.
 * Invalidation, pending checks, the lifecycle owner and each rebind pass are all forwarded to
 * those children, so the whole page refreshes together. Views for the base class are handed up by
 * slot index, and several base parameters receive null.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.selnelix.corecomponents.view.widget.CustomTextView;
import com.selnelix.corecomponents.view.widget.NowTvImageView;
import com.selnelix.view.widget.MoreLikeThisView;

import de.sky.online.R;

public class EntertainmentDetailsBinding extends PdpBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private final AppBarLayout appBar;
    private final AbstractAddToMyTvBinding buttonContainerBinding;
    private final FrameLayout frameContainer;
    private final DetailsBaseBinding headerBodyBinding;
    private final LinearLayout headerContainer2;
    private final LinearLayout linearContainer;
    private final LinearLayout rootLayout;
    private final RelativeLayout relativeContainer;
    private final NotificationToolbarBinding dropdownToolbarBinding;
    private long mDirtyFlags;

    public EntertainmentDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Twenty-three slots: indexes 9 to 11 hold the included layouts' bindings, and the ids in
        // viewIdMap fill 6 to 8 and 12 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includedLayouts, viewIdMap));
    }

    private EntertainmentDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1, matching the single observed slot that onFieldChange
        // handles.
        super(bindingComponent, root, 1, null, (View) bindings[7], (LinearLayout) bindings[18],
                null, (LinearLayout) bindings[14], (RecyclerView)
                bindings[21], (View) bindings[22], (View)
                bindings[6], null, (NowTvImageView) bindings[15], (NowTvImageView) bindings[13], null,
                (MoreLikeThisView) bindings[12], null, (View)
                bindings[8], null, (LinearLayout) bindings[17], (RecyclerView)
                bindings[19], (View) bindings[20], (CustomTextView) bindings[16]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.appBar = (AppBarLayout) bindings[1];
        this.appBar.setTag(null);
        this.dropdownToolbarBinding = (NotificationToolbarBinding) bindings[9];
        // Registering each nested binding ties it to this parent, so its rebinds are driven from
        // here.
        setContainedBinding(this.dropdownToolbarBinding);
        this.relativeContainer = (RelativeLayout) bindings[2];
        this.relativeContainer.setTag(null);
        this.linearContainer = (LinearLayout) bindings[3];
        this.linearContainer.setTag(null);
        this.buttonContainerBinding = (AbstractAddToMyTvBinding) bindings[10];
        setContainedBinding(this.buttonContainerBinding);
        this.headerContainer2 = (LinearLayout) bindings[4];
        this.headerContainer2.setTag(null);
        this.headerBodyBinding = (DetailsBaseBinding) bindings[11];
        setContainedBinding(this.headerBodyBinding);
        this.frameContainer = (FrameLayout) bindings[5];
        this.frameContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full refresh; only onHeaderChanged sets bit 1.
            this.mDirtyFlags = 2;
        }
        // Children are invalidated before this binding schedules its rebind, so the following pass
        // finds them dirty.
        this.dropdownToolbarBinding.invalidateAll();
        this.buttonContainerBinding.invalidateAll();
        this.headerBodyBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending for the page, so one check reflects the
        // whole tree.
        if (this.dropdownToolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (this.buttonContainerBinding.hasPendingBindings() || this.headerBodyBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner, so observers inside the children follow the page's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.dropdownToolbarBinding.setLifecycleOwner(lifecycleOwner);
        this.buttonContainerBinding.setLifecycleOwner(lifecycleOwner);
        this.headerBodyBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled, and the cast assumes that field holds a
        // DetailsBaseBinding.
        switch (localFieldId) {
            case 0:
                return onHeaderChanged((DetailsBaseBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onHeaderChanged(DetailsBaseBinding object, int fieldId) {
        // Only field id 0 dirties the page; any other field id returns false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The mask is cleared without being read. With no views of its own to update, each
            // pass just runs the three children in a fixed order.
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.dropdownToolbarBinding);
        executeBindingsOn(this.buttonContainerBinding);
        executeBindingsOn(this.headerBodyBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable as accepted without storing any of them.
        return true;
    }

    static {
        // Three include entries, each naming a layout, its binding slot (9, 10 or 11) and its
        // resource. The first argument of each entry is the parent slot, 1, 3 or 4, that holds it.
        includedLayouts = new ViewDataBinding.IncludedLayouts(23);
        includedLayouts.setIncludes(1, new String[]{"dropdown_toolbar"}, new int[]{9}, new int[]{R.layout.dropdown_toolbar});
        includedLayouts.setIncludes(3, new String[]{"pdp_button_container"}, new int[]{10}, new int[]{R.layout.pdp_button_container});
        includedLayouts.setIncludes(4, new String[]{"pdp_entertainment_details_header_body"}, new int[]{11}, new int[]{R.layout.pdp_entertainment_details_header_body});
        // Views found only by id, mapped to their slots; these are the views passed to the base
        // constructor.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.fullscreen_pdp_loading_view, 6);
        viewIdMap.put(R.id.cc_controller_layout_id, 7);
        viewIdMap.put(R.id.pdp_loading_view, 8);
        viewIdMap.put(R.id.more_like_this_layout, 12);
        viewIdMap.put(R.id.img_pdp, 13);
        viewIdMap.put(R.id.details_ents_header, 14);
        viewIdMap.put(R.id.img_channel_logo, 15);
        viewIdMap.put(R.id.txt_title, 16);
        viewIdMap.put(R.id.scrollview_container, 17);
        viewIdMap.put(R.id.details_container, 18);
        viewIdMap.put(R.id.season_list, 19);
        viewIdMap.put(R.id.season_selector_overlay, 20);
        viewIdMap.put(R.id.episode_list, 21);
        viewIdMap.put(R.id.episode_list_overlay, 22);
    }
}
