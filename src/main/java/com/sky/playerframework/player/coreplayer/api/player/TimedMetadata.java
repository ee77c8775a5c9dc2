/*
 * Stores metadata tags as name-value strings in a HashMap. putTag replaces any value already
 * stored under a name, getTag returns null for an unknown name, and getTagNames returns the map's
 * live key set rather than a copy.
 */
package com.sky.playerframework.player.coreplayer.api.player;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Wrapper for timed metadata
 */
public class TimedMetadata {

    private HashMap<String, String> tags;

    public TimedMetadata() {
        tags = new HashMap<>();
    }

    public String getTag(String name) {
        return tags.get(name);
    }

    public void putTag(String name, String value) {
        tags.put(name, value);
    }

    public Set<String> getTagNames() {
        return tags.keySet();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TimedMetaData{");
        builder.append("mTags=");
        // Entries print in HashMap order, not insertion order, each followed by " ,". A single tag
        // a=1 gives "TimedMetaData{mTags=(a ,1) ,}".
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            builder.append("(")
                    .append(entry.getKey())
                    .append(" ,")
                    .append(entry.getValue())
                    .append(") ,");
        }
        builder.append("}");
        return builder.toString();
    }
}
