/*
 * Immutable ad playlist payload that pairs the raw response bytes with the ad breaks and metadata
 * parsed from them, and is never flagged live. Equality and hashing depend only on those bytes, so
 * a later poll whose body is byte-identical is recognised as unchanged.
 */
package com.g.a.playlist;

import com.velnodex.analytics.model.AdBreak;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AdPlaylist extends Payload
{
    /** The ad id of the playlist */
    private final String adId;
    /** The ads attributed to this playlist */
    private final List<AdBreak> ads;
    /** Start date the data is valid from */
    private final Date validFrom;
    /** End date the data is valid until */
    private final Date validUntil;
    /** Where the data came from */
    private final String source;
    /** Title of the tag */
    private final String title;
    /** Sequence number of the playlist */
    private final int sequence;

    public AdPlaylist(List<AdBreak> ads, String adId, int sequence,
                          String source, String title, Date validFrom, Date validUntil,
                          byte[] data, int expiry)
    {
        super(data, false, expiry);
        // A null list becomes an empty list, so getAds never returns null; otherwise callers get a
        // read-only view that still reflects later changes to the list passed in.
        this.ads = (ads == null) ? Collections.<AdBreak>emptyList() : Collections.unmodifiableList(ads);
        this.adId = adId;
        this.sequence = sequence;
        this.source = source;
        this.title = title;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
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
        AdPlaylist other = (AdPlaylist) obj;
        // Null data equals only another null data, and Arrays.equals compares the rest byte by
        // byte, so two playlists with different titles or sequence numbers but identical bytes are
        // equal.
        if (data == null && other.data != null)
        {
            return false;
        }
        return Arrays.equals(data, other.data);
    }

    public List<AdBreak> getAds()
    {
        return ads;
    }

    public String getSource()
    {
        return source;
    }

    public String getTitle()
    {
        return title;
    }

    public Date getValidFrom()
    {
        return validFrom;
    }

    public Date getValidUntil()
    {
        return validUntil;
    }

    public int getSequence()
    {
        return sequence;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hashes the bytes only, to match equals; null data hashes to 31.
        result = prime * result + ((data == null) ? 0 : Arrays.hashCode(data));
        return result;
    }
}
