package com.selnelix.services;

import android.content.Context;

import com.selnelix.feature.Feature;

/**
 * The kids section's settings (SkyIdProvider.getKidsConfig), read from the stored feature toggles
 * under "kids".
 */
public class KidsConfig {

    private final Context context;

    public KidsConfig(Context context) {
        this.context = context;
    }

    /**
     * Whether the kids home shows the favourites rail ("kids.favourites").
     */
    public boolean isFavouritesEnabled() {
        return Feature.isEnabledFor("kids.favourites", context);
    }
}
