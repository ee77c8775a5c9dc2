/*
 * Flattens header-style multimaps into a single-value map whose lookups ignore case.
 */
package com.sky.sps.utils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectionUtils {

    /**
     * Keeps the first value of each name; names are compared without case.
     */
    public Map<String, String> convertMultiMapToMap(Map<String, List<String>> multiMap) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> entry : multiMap.entrySet()) {
            // Empty lists are skipped, and a name that differs only in case from an earlier one
            // keeps the earlier value; for example, Foo=[a] then foo=[b] gives Foo=a.
            if (!entry.getValue().isEmpty() && !map.containsKey(entry.getKey())) {
                map.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return map;
    }
}
