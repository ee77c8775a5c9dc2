// Stand-in for the NexPlayer SDK (a vendor engine that can't be had here): the engine's host name table.
package com.nexstreaming.nexplayerengine;

import java.util.LinkedHashMap;
import java.util.Map;

public class NexNetAddrTable {
    private final Map<String, String> entries = new LinkedHashMap<>();

    public void addEntry(String host, String address) {
        entries.put(host, address);
    }
}
