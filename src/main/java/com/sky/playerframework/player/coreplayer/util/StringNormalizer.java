package com.sky.playerframework.player.coreplayer.util;

import java.util.Locale;

/**
 * Brings language codes and names to one form for comparing: trimmed and lower case; null gives "".
 */
public class StringNormalizer {

    public static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }
}
