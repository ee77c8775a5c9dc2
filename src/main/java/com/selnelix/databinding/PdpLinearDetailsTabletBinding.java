package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The tablet variant of pdp_linear_details (layout-sw600dp): the same views, laid out side by side.
 */
public class PdpLinearDetailsTabletBinding extends PdpLinearDetailsBinding {

    public PdpLinearDetailsTabletBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
