/*
 * Keeps a fixed, non-empty copy of a manifest's streams and picks out those whose URL matches one
 * of a list of filter strings. Both sides are compared after StringNormalizer.normalize.
 */
package com.sky.playerframework.player.coreplayer;

import com.sky.playerframework.player.coreplayer.util.StringNormalizer;
import com.sky.playerframework.player.coreplayer.api.player.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManifestStreamFilter {

    private final List<Stream> streams;

    /**
     * The list is copied before being wrapped, so later changes to the caller's list do not show
     * here. Null or empty input throws IllegalArgumentException.
     */
    public ManifestStreamFilter(List<Stream> streams) {
        if (streams != null && !streams.isEmpty()) {
            this.streams = Collections.unmodifiableList(new ArrayList<>(streams));
        } else {
            throw new IllegalArgumentException("Manifest must contain streams");
        }
    }

    /**
     * Empty filters return the whole stored list. Otherwise results follow filter order, so a
     * stream matching two filters is added twice. A null filters list throws NullPointerException.
     */
    public List<Stream> filterStreams(List<String> filters) {
        List<Stream> result = new ArrayList<>();

        if (filters.isEmpty()) {
            return this.streams;
        } else {

            for (String filter : filters) {
                for (int j = 0; j < streams.size(); j++) {
                    Stream stream = streams.get(j);

                    if (StringNormalizer.normalize(filter).equals(StringNormalizer.normalize(stream.getUrl()))) {
                        result.add(stream);
                    }
                }
            }

        }
        return result;
    }
}
