/*
 * Payload holding the bytes produced for one ad break, always flagged live. Equality and hashing
 * use only the byte content, so the source break plays no part in comparison.
 */
package com.g.a.playlist;

import com.velnodex.analytics.model.AdBreak;

import java.util.Arrays;

/**
 * Payload belonging to a single ad break
 */
public class CachedSegment extends Payload
{
    /** The target break that generated the data */
    private final AdBreak source;

    public CachedSegment(AdBreak source, byte[] data, int expiry)
    {
        super(data, true, expiry);
        this.source = source;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        CachedSegment other = (CachedSegment) obj;
        // As in AdPlaylist, null data matches only null data, and identical bytes from different
        // breaks compare equal.
        if (data == null && other.data != null)
        {
            return false;
        }
        return Arrays.equals(data, other.data);
    }

    public AdBreak getSource()
    {
        return source;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((data == null) ? 0 : Arrays.hashCode(data));
        return result;
    }
}
