package com.sky.playerframework.player.coreplayer.common.player.subtitles.ttmlsubtitles.parser;

/**
 * Value helpers shared by the TTML element parsers.
 */
public class BaseParser {

    /**
     * Null becomes "", and surrounding white space goes.
     */
    protected static String sanitize(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * A clock time such as "00:01:02.500" in ms; -1 when missing or not a clock time.
     */
    protected static long parseTime(String value) {
        if (value == null || value.trim().isEmpty()) {
            return -1;
        }
        return TimeParser.parseTimeOffset(value.trim());
    }

    /**
     * The numbers of a TTML length list such as "1920px 1080px" or "10% 80%", units dropped. A
     * missing value gives an empty array.
     */
    protected static float[] parseValues(String value) {
        if (value == null || value.trim().isEmpty()) {
            return new float[0];
        }
        String[] parts = value.trim().split("\\s+");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i].replaceAll("[^\\d.\\-]", ""));
        }
        return values;
    }
}
