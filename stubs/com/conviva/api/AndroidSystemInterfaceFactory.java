// Stand-in for the Conviva Android SDK (not served): builds the system interface for an Android context.
package com.conviva.api;

import android.content.Context;

public final class AndroidSystemInterfaceFactory {
    private AndroidSystemInterfaceFactory() {
    }

    public static SystemInterface buildSecure(Context context) {
        return new SystemInterface(context);
    }
}
