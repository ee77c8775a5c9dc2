/*
 * Extends the player's playback parameters with three strings (a failover URL, an id and a crid)
 * and carries them through a Parcel alongside the inherited fields.
 */
package com.sky.playerframework.player.addons.adverts.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;

public class OttPlaybackParams extends PlaybackParams implements Parcelable {
    private String velnodexFailoverUrl;
    private String skyId;
    private String crid;

    public OttPlaybackParams() {
        super();
    }

    public String getVelnodexFailoverUrl() {
        return velnodexFailoverUrl;
    }

    public void setVelnodexFailoverUrl(final String velnodexFailoverUrl) {
        this.velnodexFailoverUrl = velnodexFailoverUrl;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(final String crid) {
        this.crid = crid;
    }

    @Override
    public long getStartPosition() {
        return super.getStartPosition();
    }

    /**
     * Reads the parent's fields first, then the three strings in the same order writeToParcel
     * writes them. A change to one order must be mirrored in the other, or values land in the
     * wrong fields.
     */
    public OttPlaybackParams(Parcel in) {
        super(in);
        velnodexFailoverUrl = in.readString();
        skyId = in.readString();
        crid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(velnodexFailoverUrl);
        dest.writeString(skyId);
        dest.writeString(crid);
    }

    @Override
    public String toString() {
        return "OttPlaybackParams{" +
                "mVelnodexFailoverUrl='" + velnodexFailoverUrl + '\'' +
                ", mSkyId='" + skyId + '\'' +
                ", mCrid='" + crid + '\'' +
                "} " + super.toString();
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances through the Parcel constructor; newArray serves typed
     * arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public OttPlaybackParams createFromParcel(Parcel in) {
            return new OttPlaybackParams(in);
        }

        @Override
        public OttPlaybackParams[] newArray(int size) {
            return new OttPlaybackParams[size];
        }
    };
}
