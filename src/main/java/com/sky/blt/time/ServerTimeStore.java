package com.sky.blt.time;

/**
 *  Holder of the value of the server time
 */
public class ServerTimeStore {

    /**
     * Null until set. It holds an offset from elapsed time since boot, not an absolute time.
     * Access is synchronized so that readers on other threads see the latest value.
     */
    private Long serverTimeMillis;

    /**
     * Get the value of the server's current time in millis
     *
     * @return the value of the server's current time in millis
     */
    public synchronized Long getServerTimeMillis() {
        return serverTimeMillis;
    }

    /**
     * Set the value of the server's current time in millis held in memory
     *
     * @param serverTimeMillis value of the server's current time in millis
     */
    public synchronized void setServerTimeMillis(Long serverTimeMillis) {
        this.serverTimeMillis = serverTimeMillis;
    }

}
