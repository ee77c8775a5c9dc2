// Stand-in for the comScore streaming tagger's content metadata (analytics vendor, not served): its media type and custom labels.
package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;

public class ContentMetadata {
    private final int mediaType;
    /**
     * The media type and labels are copied at build but never read, though the SDK reports them.
     */
    private final Map<String, String> customLabels;

    private ContentMetadata(Builder builder) {
        this.mediaType = builder.mediaType;
        this.customLabels = new HashMap<>(builder.customLabels);
    }

    public static class Builder {
        private int mediaType;
        private final Map<String, String> customLabels = new HashMap<>();

        public Builder mediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder customLabels(Map<String, String> labels) {
            customLabels.putAll(labels);
            return this;
        }

        public ContentMetadata build() {
            return new ContentMetadata(this);
        }
    }
}
