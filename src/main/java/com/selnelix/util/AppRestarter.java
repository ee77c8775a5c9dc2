package com.selnelix.util;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.selnelix.feature.Feature;
import com.selnelix.startup.StartupActivity;

/**
 * Starts the app again from its launcher, on a cleared task.
 */
public final class AppRestarter {

    private AppRestarter() {
    }

    public static void restartApp(Context context) {
        context.startActivity(StartupActivity.createRestartIntent(context, true));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Drops the cached feature toggles, so the next start reads them again, tells JS that the
     * app is ready to reinitialise, and restarts it.
     */
    public static void clearCacheAndRestart(Activity activity, Promise promise) {
        Feature.clearCache();
        promise.resolve(null);
        restartApp(activity);
    }
}
