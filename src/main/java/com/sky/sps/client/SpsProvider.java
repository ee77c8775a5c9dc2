/*
 * Lists the providers; getName returns the constant's own name, such as NOWTV.
 */
package com.sky.sps.client;

public enum SpsProvider {
    NOWTV;

    public String getName() {
        return name();
    }
}
