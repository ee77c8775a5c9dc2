/*
 * Base for poll payloads that holds the raw response bytes together with a live flag and expiry,
 * all set once by subclasses. The data field is package-visible so subclasses can compare it
 * directly.
 */
package com.g.a.playlist;

public abstract class Payload
{
    final byte[] data;
    private final boolean live;
    private final int expiry;

    Payload(byte[] data, boolean live, int expiry)
    {
        this.data = data;
        this.live = live;
        this.expiry = expiry;
    }

    public String getText()
    {
        return new String(data);
    }

    public byte[] getData()
    {
        return data;
    }

    public int getExpiry()
    {
        return expiry;
    }

    public boolean isLive()
    {
        return live;
    }
}
