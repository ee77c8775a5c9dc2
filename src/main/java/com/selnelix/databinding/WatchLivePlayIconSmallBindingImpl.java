/*
 * Setters store item or handler, set a dirty bit and request a rebind. executeBindings copies and
 * clears the bits under a lock, attaches the click listener only on a full rebind and sets the
 * root's visibility from item.isNow() whenever the item changes or all is invalidated. Inside an
 * item binding, the parent supplies both values and then runs this binding in its own pass.
 */
package com.selnelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.selnelix.ui.click.PositionClickListener;

/**
 * Shows the play icon only while the item has started, and sends a click on it to
 * handler.onWatchLiveClicked(item).
 */
public class WatchLivePlayIconSmallBindingImpl extends WatchLivePlayIconSmallBinding implements PositionClickListener.OnItemClickListener {

    /* 
     * IncludedLayouts
     */
    private static final IncludedLayouts INCLUDES;
    /**
     * Maps the icon's view id to slot 1, so mapBindings places the ImageView there; slot 0 holds
     * the root.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(de.sky.online.R.id.img_play_icon, 1);
    }

    // views
    private final FrameLayout root;
    // listeners
    private final View.OnClickListener clickListener;

    // 1: handler, 2: item, 4: full rebind
    private long mDirtyFlags = -1L;
    public WatchLivePlayIconSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root FrameLayout, 1 for the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }
    private WatchLivePlayIconSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        // The root carries both the click listener and the visibility; the icon itself gets
        // neither.
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new com.selnelix.ui.click.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 alone triggers both the listener attachment and the visibility update.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No contained bindings here, so only this binding's own bits count.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 routes to setHandler and 16 to setItem; any other id returns false and changes
        // nothing.
        if (9 == variableId) {
            setHandler((com.selnelix.view.adapter.ChannelPresenter) variable);
        }
        else if (16 == variableId) {
            setItem((com.selnelix.data.model.WatchLiveItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.selnelix.view.adapter.ChannelPresenter Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Bit 1 rewrites no view; the handler is read from the field only when clicked.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.selnelix.data.model.WatchLiveItem Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 2 falls in the 6 mask, so the visibility is recomputed next pass.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, as no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selnelix.view.adapter.ChannelPresenter handler = this.handler;
        com.selnelix.data.model.WatchLiveItem item = this.item;
        boolean itemIsStarted = false;

        // With a null item itemIsStarted stays false, so setVisibleOrGone gets false.
        if ((dirtyFlags & 6L) != 0) {



                if (item != null) {
                    // read item.isStarted
                    itemIsStarted = item.isNow();
                }
        }
        // Bit 4 only: the listener is attached once, not on each item change.
        if ((dirtyFlags & 4L) != 0) {

            this.root.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 6L) != 0) {

            com.selnelix.view.activity.BindingAdapterActivity.setVisibleOrGone(this.root, itemIsStarted);
        }
    }
    /**
     * Ignores viewId and reads handler and item at click time; a null handler drops the click,
     * while a null item is still passed to onWatchLiveClicked.
     */
    @Override
    public final void onItemClick(int viewId, View view) {
                        // handler
                    com.selnelix.view.adapter.ChannelPresenter handler = this.handler;
                        // item
                    com.selnelix.data.model.WatchLiveItem item = this.item;


                    boolean handlerJavaLangObjectNull = false;



                    handlerJavaLangObjectNull = (handler) != (null);
                    if (handlerJavaLangObjectNull) {


                        handler.onWatchLiveClicked(item);
                    }
    }
}
