/*
 * Holds the single shared PageCache, created when this class initialises.
 */
package com.selnelix.corecomponents.util.cache;

public class PageCacheHolder {

    private static final PageCache cache = new PageCache();

    public static PageCache getInstance() {
        return cache;
    }
}
