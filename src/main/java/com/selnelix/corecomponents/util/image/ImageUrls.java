/*
 * Builds image URIs from URL templates, either by replacing {width} and {height} placeholders or
 * by appending a size path segment. getImageUri consults the ImageCache installed through
 * setCacheChecker and returns the URL untouched on a hit.
 */
package com.selnelix.corecomponents.util.image;

import android.net.Uri;

public final class ImageUrls {

    /**
     * Width is fixed at 365, so a template ending in w={width}&h={height} with height 200 becomes
     * w=365&h=200.
     */
    public static Uri buildUriWithHeight(String url, int height) {
        return Uri.parse(url
                .replace("{width}", "365")
                .replace("{height}", String.valueOf(height)));
    }

    public static Uri buildUri(String url, int width, int height) {
        return Uri.parse(url
                .replace("{width}", String.valueOf(width))
                .replace("{height}", String.valueOf(height)));
    }

    public static String stripSizePlaceholders(String url) {
        return url
                .replace("{width}", "0")
                .replace("{height}", "0");
    }

    public static Uri buildUriFromPath(final String url, final int size) {
        final String urlWithSize = appendSize(url, size);
        return Uri.parse(urlWithSize);
    }

    /**
     * The cache check blocks the calling thread through blockingGet until the Single emits, and an
     * error from it propagates to the caller.
     */
    public static Uri getImageUri(final String url, final int size) {
        if (hasCachedImage(url)) {
            return Uri.parse(url);
        } else {
            return buildUriFromPath(url, size);
        }
    }

    private static boolean hasCachedImage(final String url) {
        // Without a checker every URL counts as uncached, so getImageUri always appends a size.
        if (cacheChecker != null) {
            return cacheChecker.isCached(url).blockingGet();
        } else {
            return false;
        }
    }

    // Inserts the size as a path segment before any query string; defaults to 400 when no positive size is given
    public static String appendSize(final String url, final int size) {
        StringBuilder appendedUrl = new StringBuilder(url);
        int queryStringPosition = appendedUrl.indexOf("?");

        // With size 200, img?a=1 becomes img/200?a=1 and img becomes img/200, while size 0 turns
        // img?a=1 into img/400?a=1.
        if (queryStringPosition != -1) {
            appendedUrl.insert(queryStringPosition, "/" + (size > 0 ? size : 400));
        } else if (size > 0) {
            appendedUrl.append('/').append(size);
        } else {
            appendedUrl.append('/').append("400");
        }

        return appendedUrl.toString();
    }

    private static ImageCache cacheChecker;

    public static void setCacheChecker(final ImageCache cacheChecker) {
        ImageUrls.cacheChecker = cacheChecker;
    }
}
