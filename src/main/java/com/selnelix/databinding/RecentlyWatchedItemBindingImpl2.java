/*
 * Binds a recently-watched item row that includes two layouts, an image part and a tray details
 * part. Setters store a variable, set its dirty bit and request a rebind. executeBindings then
 * copies changed variables into the included bindings and attaches the row click listener on the
 * first pass. Last, it runs the included bindings so they apply the new values in the same pass.
 * invalidateAll, hasPendingBindings and setLifecycleOwner each reach both included bindings, and a
 * row click hands the current item to the callback.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.selnelix.ui.click.PositionClickListener;

import de.sky.online.R;

public class RecentlyWatchedItemBindingImpl2 extends RecentlyWatchedItemBinding2 implements PositionClickListener.OnItemClickListener {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the frame and 1 the row's RelativeLayout. That layout includes the
        // image layout at slot 2 and the tray details layout at slot 3.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"recently_watched_item_image", "recently_watched_item_details_mytv_tray"},
            new int[] {2, 3},
            new int[] {R.layout.recently_watched_item_image,
                    R.layout.recently_watched_item_details_mytv_tray});
        sViewsWithIds = null;
    }
    /**
     * Starts fully set; the constructor's invalidateAll replaces it with the first-bind bit 0x20.
     */
    private long mDirtyFlags = -1L;
    // views
    private final RelativeLayout mRootLayout;
    private final TvItemDetailsBinding mDetailsBinding;
    // listeners
    private final android.view.View.OnClickListener mClickListener;

    public RecentlyWatchedItemBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RecentlyWatchedItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the image binding is observed as local field 0, which is why
        // onFieldChange handles only case 0.
        super(bindingComponent, root, 1
            , (com.selnelix.databinding.RecentlyWatchedItemImageBinding) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[1];
        this.mRootLayout.setTag(null);
        // Slot 3 holds the details binding, kept privately. Like the image binding, it is
        // registered as contained so it rebinds with this row.
        this.mDetailsBinding = (com.selnelix.databinding.TvItemDetailsBinding) bindings[3];
        setContainedBinding(this.mDetailsBinding);
        this.frame.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the first-bind bit is set here. Every mask in executeBindings includes
                // 0x20, so this one bit makes each step run.
                mDirtyFlags = 0x20L;
        }
        // Invalidating the included bindings too makes a full refresh reach their own views, not
        // only the values passed down to them.
        imageBinding.invalidateAll();
        mDetailsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, because this binding
        // runs them at the end of its own pass.
        if (imageBinding.hasPendingBindings()) {
            return true;
        }
        if (mDetailsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The ids match those the image binding uses for the same values: 7 item, 14 drawable, 11
        // tray flag (its visible), 9 callback (its handler). Any other id returns false.
        if (7 == variableId) {
            setItem((com.selnelix.data.model.MyTvItem) variable);
        }
        else if (14 == variableId) {
            setDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (11 == variableId) {
            // The cast unboxes the value, so passing null for id 11 throws NullPointerException.
            setIsTray((boolean) variable);
        }
        else if (9 == variableId) {
            setCallback((com.selnelix.PlaybackCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order: store the field, set its bit under the lock, notify the
     * property id, then request a rebind. The bit lets executeBindings push only the changed value
     * down.
     */
    public void setItem(com.selnelix.data.model.MyTvItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setDrawable(android.graphics.drawable.Drawable Drawable) {
        this.drawable = Drawable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setIsTray(boolean IsTray) {
        this.isTray = IsTray;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setCallback(com.selnelix.PlaybackCallback Callback) {
        this.callback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarding the owner keeps both included bindings on the same lifecycle as this row.
        super.setLifecycleOwner(lifecycleOwner);
        imageBinding.setLifecycleOwner(lifecycleOwner);
        mDetailsBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the image binding, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeImageBinding((com.selnelix.databinding.RecentlyWatchedItemImageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImageBinding(RecentlyWatchedItemImageBinding ImageBinding, int fieldId) {
        switch (fieldId) {
            // Field id 0 from the image binding sets bit 0x1 and returns true, which makes
            // ViewDataBinding request a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // dirty bits: 0x1 image binding, 0x2 item, 0x4 drawable, 0x8 isTray, 0x10 callback, 0x20 first bind
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selnelix.data.model.MyTvItem item = this.item;
        android.graphics.drawable.Drawable drawable = this.drawable;
        boolean isTray = this.isTray;
        com.selnelix.PlaybackCallback callback = this.callback;
        // Example: after setIsTray(true) alone the flags are 0x8. Only this step runs (0x8 & 0x28
        // is non-zero), while the masks 0x22, 0x30, 0x24 and 0x20 all test zero.
        if ((dirtyFlags & 0x28L) != 0) {
            this.imageBinding.setVisible(isTray);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The same item goes to both included layouts in one step, so the image part and the
            // details part are updated together.
            this.imageBinding.setItem(item);
            this.mDetailsBinding.setItem(item);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.imageBinding.setHandler(callback);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.imageBinding.setImage(drawable);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The listener object never changes, so it is attached only on the first pass.
            this.mRootLayout.setOnClickListener(mClickListener);
        }
        // Running the included bindings last lets them bind, within this same pass, the values set
        // just above.
        executeBindingsOn(imageBinding);
        executeBindingsOn(mDetailsBinding);
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg) {
        // Reads the fields at click time, so a click after setItem uses the new item even before a
        // rebind. With no callback the click does nothing; a null item is passed on as it is.
        com.selnelix.PlaybackCallback callback = this.callback;
        com.selnelix.data.model.MyTvItem item = this.item;
        if (callback != null) {
            callback.onItemClick(item);
        }
    }

}
