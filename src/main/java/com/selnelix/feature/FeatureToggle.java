/*
 * Contract for a toggle that reports whether it is enabled, given a Context.
 */
package com.selnelix.feature;

import android.content.Context;

@Deprecated
public interface FeatureToggle {

    @Deprecated
    boolean isEnabled(Context context);
}
