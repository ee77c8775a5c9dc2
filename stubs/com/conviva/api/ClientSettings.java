// Stand-in for the Conviva Android SDK (not served): the client's settings.
package com.conviva.api;

public class ClientSettings {
    public String customerKey;
    public String gatewayUrl;

    public ClientSettings(String customerKey) {
        this.customerKey = customerKey;
    }
}
