package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The landscape tablet variant of watch_live_items_in_portrait (layout-sw600dp-land): the same views and bindings as
 * WatchLiveItemsInPortraitBinding.
 */
public class WatchLiveItemsInPortraitLandBinding extends WatchLiveItemsInPortraitBinding {

    public WatchLiveItemsInPortraitLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
