/*
 * Formats an estimated download size from a bitrate and a length as an MB or GB string.
 */
package com.selnelix.downloads.util;

import java.util.Locale;

public class DownloadSizeFormatter {

    public static String formatSize(long bitRateBps, long assetLength) {
        // Dividing by 8 and 1048576 scales bits per second to mebibytes per unit of length; for
        // example, 8388608 bps over 100 gives 100, shown as "100 MB", 2000 gives "2.0 GB", and
        // anything below 1 gives an empty string.
        final float assetSizeBits = (bitRateBps / 8F / 1048576F) * assetLength;
        if (assetSizeBits < 1) {
            return "";
        } else if (assetSizeBits > 1000) {
            final float gbSize = assetSizeBits / 1000F;
            return String.format(Locale.ROOT, "%.01f %s", gbSize, "GB");
        }
        return String.format(Locale.ROOT, "%d %s", (int) assetSizeBits, "MB");
    }

}
