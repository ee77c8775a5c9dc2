package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The landscape tablet variant of watch_live_items_in_landscape (layout-sw600dp-land): the same views and bindings as
 * WatchLiveItemsInLandscapeBinding.
 */
public class WatchLiveItemsInLandscapeTabletBinding extends WatchLiveItemsInLandscapeBinding {

    public WatchLiveItemsInLandscapeTabletBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
