// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): timed ID3 metadata in the stream.
package com.nexstreaming.nexplayerengine;

public class NexID3TagInformation {
    private final String key;
    private final String value;

    public NexID3TagInformation(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
