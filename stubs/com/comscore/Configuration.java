// Stand-in for the comScore Analytics SDK's configuration (analytics vendor, not served): holds the publisher clients and application details it is given.
package com.comscore;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private String applicationName;
    private String applicationVersion;
    private int usagePropertiesAutoUpdateMode;

    public synchronized void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    public synchronized PublisherConfiguration getPublisherConfiguration(String publisherId) {
        for (PublisherConfiguration client : clients) {
            if (java.util.Objects.equals(client.getPublisherId(), publisherId)) {
                return client;
            }
        }
        return null;
    }

    /**
     * The application name, version and auto-update mode are only stored here, and nothing reads
     * them, though comScore reports them.
     */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setUsagePropertiesAutoUpdateMode(int mode) {
        this.usagePropertiesAutoUpdateMode = mode;
    }
}
