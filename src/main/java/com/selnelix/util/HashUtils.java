package com.selnelix.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Digests of request parts, as the request signature takes them (lower-case hex).
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The MD5 digest of the text's UTF-8 bytes in lower-case hex; a null text counts as empty.
     */
    public static String md5(final String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((text != null ? text : "").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
