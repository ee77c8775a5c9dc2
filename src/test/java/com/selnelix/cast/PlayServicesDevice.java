package com.selnelix.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.selnelix.feature.Feature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device with Play services, where the app's cast paths open (this host has none). {@link #reset} gives the
 * cast state of a new process: no cast manager, a new cast context with no session, no feature read.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesDevice {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }

    public static void reset() throws Exception {
        java.lang.reflect.Field context = CastContext.class.getDeclaredField("instance");
        context.setAccessible(true);
        context.set(null, null);
        CastManager.instance = null;
        Feature.clearCache();
    }
}
