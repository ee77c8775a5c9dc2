// Stand-in for the Conviva Android SDK (not served): the host system the client runs on.
package com.conviva.api;

import android.content.Context;

public class SystemInterface {
    private final Context context;

    public SystemInterface(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
