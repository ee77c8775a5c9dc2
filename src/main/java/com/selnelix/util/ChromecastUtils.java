package com.selnelix.util;

import com.selnelix.corecomponents.data.model.HDStreamFormatVod;

import java.util.HashSet;

public final class ChromecastUtils {

    /**
     * Returns the content id to cast: null unless vod is non-null, casting is enabled, and its available devices hold the
     * exact, case-sensitive "CHROMECAST" entry.
     */
    static public String getCastUrl(HDStreamFormatVod vod, boolean enableCast) {
        String urlToCast = null;
        if (vod!=null && enableCast && supportsChromecast(vod.getAvailableDevices())) {
            urlToCast = vod.getContentId();
        }
        return urlToCast;
    }

    static private boolean supportsChromecast(HashSet<String> capabilities) {
        return capabilities != null && capabilities.contains("CHROMECAST");
    }

    public static boolean allTrue(boolean first, boolean second, boolean third)
    {
        return first && second && third;
    }

}
