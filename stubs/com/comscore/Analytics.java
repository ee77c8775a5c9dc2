// Stand-in for the comScore Analytics SDK's entry point (analytics vendor, not served): keeps the process-wide configuration and whether it was started; sends nothing.
package com.comscore;

import android.content.Context;

public final class Analytics {
    private static final Configuration configuration = new Configuration();
    private static Context startedWith;

    private Analytics() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static synchronized void start(Context context) {
        startedWith = context;
    }
}
