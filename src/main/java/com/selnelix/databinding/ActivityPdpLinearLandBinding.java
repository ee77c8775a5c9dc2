package com.selnelix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The landscape tablet variant of activity_pdp_linear (layout-sw600dp-land): the same views and
 * bindings as the phone layout's DetailsScreenBinding.
 */
public class ActivityPdpLinearLandBinding extends DetailsScreenBinding {

    public ActivityPdpLinearLandBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
