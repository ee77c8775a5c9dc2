// Stand-in for the comScore Analytics SDK's publisher configuration (analytics vendor, not served): the publisher id and its persistent labels.
package com.comscore;

import java.util.HashMap;
import java.util.Map;

public class PublisherConfiguration {
    private final String publisherId;
    private final Map<String, String> persistentLabels = new HashMap<>();
    /**
     * Only stored here and never read, so no transmission setting takes effect.
     */
    private final boolean secureTransmission;

    private PublisherConfiguration(Builder builder) {
        this.publisherId = builder.publisherId;
        this.persistentLabels.putAll(builder.persistentLabels);
        this.secureTransmission = builder.secureTransmission;
    }

    public String getPublisherId() {
        return publisherId;
    }

    /**
     * Labels are only kept here, with no getter, though comScore adds persistent labels to the
     * measurements it sends.
     */
    public synchronized void addPersistentLabels(Map<String, String> labels) {
        persistentLabels.putAll(labels);
    }

    public synchronized void removeAllPersistentLabels() {
        persistentLabels.clear();
    }

    public static class Builder {
        private String publisherId;
        private final Map<String, String> persistentLabels = new HashMap<>();
        private boolean secureTransmission;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder persistentLabels(Map<String, String> labels) {
            persistentLabels.putAll(labels);
            return this;
        }

        public Builder secureTransmission(boolean secureTransmission) {
            this.secureTransmission = secureTransmission;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}
