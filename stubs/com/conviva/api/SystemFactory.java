// Stand-in for the Conviva Android SDK (not served): joins the system interface and its settings.
package com.conviva.api;

public class SystemFactory {
    private final SystemInterface systemInterface;
    private final SystemSettings settings;

    public SystemFactory(SystemInterface systemInterface, SystemSettings settings) {
        this.systemInterface = systemInterface;
        this.settings = settings;
    }

    public SystemInterface getSystemInterface() {
        return systemInterface;
    }

    public SystemSettings getSettings() {
        return settings;
    }
}
