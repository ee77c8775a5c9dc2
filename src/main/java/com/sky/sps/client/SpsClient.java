package com.sky.sps.client;

/**
 * The client application, named by its id. Its string form is the id, which prefixes the vault
 * keys and is sent as the agent header.
 */
public class SpsClient {

    private final String id;

    public SpsClient(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
